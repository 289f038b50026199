package LORLEVIO.Util;

/**
 * Told by DownloadClass on the UI thread: Downloading with 1111 (progress), Complete with 1000
 * (zip fetched) and 2000 (unpacked), ERROR with -1001 (fetch failed) and -2000 (unpack failed).
 */
public interface DownloadListener {

	public void Downloading(ProcessingDATA data);

	public void Complete(ProcessingDATA data);

	public void ERROR(ProcessingDATA data);
}
