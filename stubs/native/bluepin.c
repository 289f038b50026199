/* Stand-in for the native libbluepin.so: an empty library so that System.loadLibrary("bluepin") succeeds.
   The engine's work is done by the Java stand-ins in stubs/java. */
int bluepin_stub_loaded = 1;
