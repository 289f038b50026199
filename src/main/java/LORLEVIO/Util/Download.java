/*
 * Downloads a zip archive named by SourcePath from a fixed FTP server, saves it beside BMA_PATH,
 * extracts it into a folder and reports back to the caller's handler. The whole job runs
 * synchronously inside the constructor: connect, ZipWrite copies the stream to a file, then
 * Unziper extracts the entries and deletes the archive. The handler receives 0 after a successful
 * extraction and 1 when a step throws.
 */
package LORLEVIO.Util;

import Bluepin.lib.AES;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Download {	
	
	Handler handler = null;
	/**
	 * Copy buffer size in bytes: AES.getRambyRate() kilobytes.
	 */
	private final int bufferSize = AES.getRambyRate() * 1024;
		
	public Download(Handler h, String SourcePath){		
		
		handler = h;		
		
		try { 
			
			String sUrl = null;
			
			String zipFile = SourcePath;
			
	        if(BmaPageOption.AESKEY.length() >= 1)
				sUrl = "ftp://203.0.113.10:9862/disk4/test4/4.ANDROID/androidZip/Encrypt/" + zipFile + ".zip";
			else
				sUrl = "ftp://203.0.113.10:9862/disk4/test4/4.ANDROID/androidZip/" + zipFile + ".zip";  			
			
			sUrl = new URL(new URL(sUrl), sUrl).toString();  			
							
			URL url = null; 			
			url = new URL(sUrl);

			URLConnection connection = url.openConnection();
			connection.connect();
				       													
			ZipWrite(BmaPageOption.BMA_PATH, connection.getInputStream());
		} catch( Exception e ){
			e.printStackTrace();
			h.sendEmptyMessage(1);
		}
	}
	
	private void ZipWrite(String SourcePath, InputStream is){ 		
		
		try{
			// BMA_PATH minus its last character, plus ".zip"; for "/data/book/" this gives
			// "/data/book.zip", and "/data/book" is the extraction folder.
			File file = new File(SourcePath.substring(0, SourcePath.length()-1) + ".zip");
			
			file.createNewFile();
			
			FileOutputStream fos = new FileOutputStream(file);
			
			byte[] buffer = new byte[bufferSize];
			
			int len = 0; 
			
			try{		
				
				while((len=is.read(buffer))>0){									
					   fos.write(buffer,0,len);				   								    	
				};   			    	     		    	     		    	   			    	    
				
			}finally{
				is.close();
				fos.close();
				// Extraction runs in finally, so it is attempted after the streams close even when
				// copying threw.
				Unziper(SourcePath.substring(0, SourcePath.length()-1));				
			}
		} catch(Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}		
	}	

	/**
	 * Both paths are made canonical, so ".." segments are resolved. An entry passes only if it
	 * resolves to the base folder or below it. Example: base /d/book with entry "../x" resolves to
	 * /d/x and is rejected.
	 */
	private static boolean isInsideDir(File baseDir, String entryName) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = new File(baseDir, entryName).getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
	}

	private void Unziper(String zipFile){

		if(zipFile != null){
			
			ZipFile zipinfile = null;
			Enumeration<?> zipentries = null;
			ZipEntry zipentry = null;
			boolean failed = false;
			
			try{
	
				zipinfile = new ZipFile(zipFile + ".zip");
				zipentries = zipinfile.entries();
				
				while(zipentries.hasMoreElements()){
					
					zipentry = (ZipEntry)zipentries.nextElement();
					
					String strEntry = zipentry.getName(); 
					
					if(!isInsideDir(new File(zipFile), strEntry))
						continue;
					
					File dir;				
					boolean isDirectory = false;
					
					// create every parent directory of the entry; a trailing "/" marks a directory entry
					for(int sidx = 0, ch = 0; ; sidx = ch+1){
											
						// For "a/b/c.png" the loop creates a and a/b and stops when no slash is
						// left. For "a/b/" the last slash is the final character, so the entry is
						// marked as a directory and not written as a file.
						ch = strEntry.indexOf("/", sidx);							
						
						if(ch == -1){		
							break;
						}
						
						dir = new File(zipFile + "/" + strEntry.substring(0, ch));
						
						if(!dir.exists())
							dir.mkdirs();	
						
						if(ch + 1 == strEntry.length())
							isDirectory = true;
					} 
					
					if(!isDirectory){						
						
						InputStream inputStream = null;
						FileOutputStream fops = null;	
						byte[] by = null;
						
						try{
							inputStream = zipinfile.getInputStream(zipinfile.getEntry(strEntry));
							by = new byte[bufferSize];
							
							File pDir = new File(zipFile);
							pDir.mkdirs();
											
							fops = new FileOutputStream(pDir.getAbsoluteFile() + "/" + strEntry);						
							
							try{
		
								// Copies until read returns 0 or -1.
								for(int nLength; (nLength = inputStream.read(by)) > 0;){
									  fops.write(by, 0, nLength);
									}

								fops.flush();
							}
							finally{
								if(inputStream != null) 
									inputStream.close();
								if(fops != null)
									fops.close();							
							}
						}
						catch(OutOfMemoryError e){
							// an entry that does not fit in memory is skipped
						}
					}																						
				}
			}
			catch(Exception e){			
				// Stops the finally block from also reporting success after a failure.
				failed = true;
				handler.sendEmptyMessage(1);				
			}
			finally{
			    try {				    	
					if(zipinfile!=null){ 
					zipinfile.close();						
					// The archive is deleted after closing whether extraction succeeded or not; 0
					// is sent only when no exception was caught.
					new File(zipFile + ".zip").delete();
					if(!failed)
						handler.sendEmptyMessage(0);
			    	}				    
				} catch (Exception e) { 				}				
			}			
		}
	}
}
