/* Stand-in for the native libencrypt.so: an empty library so that System.loadLibrary("encrypt") succeeds.
   The engine's work is done by the Java stand-ins in stubs/java. */
int encrypt_stub_loaded = 1;
