/*
 * Decrypts a whole input stream into memory with AES/CBC/PKCS7 from the "BC" provider, and
 * encrypts a file or directory tree into a mirrored destination path using the same static key
 * string and IV. Because both directions share those two fields, files written by encryptFile can
 * be read back through inputsreamcrypt. The other helpers format a millisecond timestamp, read a
 * stream into a String with the platform default charset, and derive a rate from total RAM that is
 * computed once and cached in rambyrate.
 */
package Bluepin.lib;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.sql.Date;
import java.text.SimpleDateFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

	/**
	 * Cache for getRambyRate; 0 means "not computed yet", so a result that rounds to 0 is
	 * recomputed on every call.
	 */
	private static int rambyrate = 0;
	public static final int BUFFER_SIZE = 5 * 1024;


	/**
	 * Sixteen bytes, the AES block size that CBC mode requires for its IV.
	 */
	static byte[] iv = {0x49,0x76,0x61,0x6e,0x20,0x4D,0x65,0x64,0x76,0x65,0x64,0x65,0x76,0x64,0x65,0x76};
	/**
	 * The encoded byte length of this string must be 16, 24 or 32, or cipher init throws.
	 */
	static String AESKEY = "AES_KEY_PLACEHOLDER_32_CHARS_XXX";

	/**
	 * Reads all of instream in BUFFER_SIZE chunks, collects the plaintext in memory and returns it
	 * as a new stream; instream itself is not closed here, and any exception makes the method
	 * return null.
	 */
	public static InputStream inputsreamcrypt(InputStream instream)
	{
		ByteArrayOutputStream output = null;
		try {
			SecretKey key = new WeakReference<SecretKey>(new SecretKeySpec(AESKEY.getBytes(), "AES")).get();
			IvParameterSpec ivSpec = new WeakReference<IvParameterSpec>(new IvParameterSpec(iv)).get();
			Cipher cipher = new WeakReference<Cipher>(Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC")).get();
			cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
			byte[] buff = new WeakReference<byte[]>(new byte[BUFFER_SIZE]).get();
			try {
				output = new WeakReference<ByteArrayOutputStream>(new ByteArrayOutputStream()).get();
				int copylen = 0;
				while ((copylen = instream.read(buff)) != -1)
				{
					// update gives null while the input has not yet filled a block.
					byte[] part = cipher.update(buff, 0, copylen);
					if (part != null) output.write(part);

				}
				// doFinal checks and strips the PKCS7 padding, so input whose length is not a
				// multiple of 16 or that was made with another key throws and ends in the null
				// return.
				output.write(cipher.doFinal());

			}  finally {
				buff = null;
				if (output != null)
					try { output.close(); } catch (IOException logOrIgnore) {}
			}
		} catch (Exception e) {
			System.out.println("NAME" + e);
			// a stream that did not decrypt whole gives nothing
			return null;
		}
		return new WeakReference<InputStream>(new ByteArrayInputStream(output.toByteArray())).get();
	}

	public static void encryptFile(File file,String src,String des,boolean isdelete)
	{
		// listFiles gives null for a plain file, so a single file becomes a one-element array; a
		// path that is neither file nor directory leaves it null and the loop throws into the
		// catch below.
		File[] subfile = file.listFiles();
		if(file.isFile() && subfile == null){
			subfile = new File[]{file};
		}

		try{

			SecretKey key = new WeakReference<SecretKey>(new SecretKeySpec(AESKEY.getBytes(), "AES")).get();
			IvParameterSpec ivSpec = new WeakReference<IvParameterSpec>(new IvParameterSpec(iv)).get();
			// One cipher serves every file at this level; each doFinal resets it to the same key
			// and IV, so each file is encrypted independently, and recursive calls make their own
			// cipher.
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC");
			cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);

			for(File f : subfile){

				if(f.isDirectory()){
					encryptFile(f,src,des,isdelete);
				}else
					if(f.isFile()){
						
						// Every occurrence of src in the path is replaced, e.g. "/a/plain/x/y.bin"
						// with src "/a/plain" and des "/a/enc" gives "/a/enc/x/y.bin".
						String destPath = f.getAbsolutePath().replace(src,des);
						String destDir = f.getParent().replace(src, des);
						InputStream ins = new WeakReference<InputStream>(new BufferedInputStream(new WeakReference<FileInputStream>(new FileInputStream(f)).get())).get();
						new WeakReference<File>(new File(destDir)).get().mkdirs();
						int copylen = 0;
						byte[] buff = new WeakReference<byte[]>(new byte[BUFFER_SIZE]).get();
						FileOutputStream outs = new WeakReference<FileOutputStream>(new FileOutputStream(new WeakReference<File>(new File(destPath)).get())).get();
						try{
							while ((copylen = ins.read(buff)) != -1)
							{
								byte[] part = cipher.update(buff, 0, copylen);
								if (part != null) outs.write(part);
							}
							// Padding makes each output the input length rounded up to the next
							// multiple of 16, with a full extra block when already aligned: a
							// 5120-byte file becomes 5136 bytes.
							outs.write(cipher.doFinal());
						}finally{
							buff = null;
							if(ins != null) ins.close();
							if(outs!= null){ 
								outs.flush();
								outs.close();
							}
						}

						// Reached only after both streams are closed without an exception.
						if(isdelete) f.delete();
					}}
		}catch(Exception e){
			// An exception stops the remaining files at this level; it is only logged.
			Log.d("!", "encryptFile e : "+e.getMessage());
		}


	}
	@SuppressLint("SimpleDateFormat")
	public static String parseDate(long input) 
	{
		SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		Date cdate = new Date(input);
		return sdf.format(cdate);
	}

	public static String writeF(InputStream input) throws IOException {


		Writer writer = new StringWriter();
		char[] buffer = new char[1024];
		try {
			Reader reader = new BufferedReader(
					new InputStreamReader(input));
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
		} finally {
			input.close();
		}
		return writer.toString();
	}
	
	public static int getRambyRate()
	{
		// The first line of /proc/meminfo has the form "MemTotal: N kB"; the number is converted
		// to MB and divided by 80.3. Example: 2048000 kB gives 2000 MB, 2000 / 80.3 = 24.9,
		// rounded to 25.
		if (rambyrate != 0)
			return rambyrate;
		
		// fallback value when /proc/meminfo can't be read
		int ramSize = 1000;
		RandomAccessFile reader = null;
		String load = null;
		try {
		        reader = new WeakReference<RandomAccessFile>(new RandomAccessFile("/proc/meminfo", "r")).get();
		        load = reader.readLine();
		        reader.close();
	
		        // take the number in front of " kB"
		        String[] parts = load.split(" kB")[0].split(" ");
		        ramSize = Integer.parseInt(parts[parts.length - 1]);
		        // Integer division truncates before the rounding, so rounding has no effect here.
		        ramSize = Math.round(ramSize/1024);
	
		        Log.i("!", "< readTotalRam() >" + ramSize);
	
		} catch (Exception ex)
		{
		    	ex.printStackTrace();
		}
				
		// If reading or parsing failed, the 1000 fallback gives 12.
		rambyrate = Math.round(ramSize / 80.3f);
		
		return rambyrate;
	}
	
}
