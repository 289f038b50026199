package LORLEVIO.Util;

/**
 * One step of a DownloadClass download: its result code, the bytes received so far and the
 * zip's total size (floats, so received / total is the gauge's fraction).
 */
public class ProcessingDATA {

	private int result;
	private float process;
	private float size;

	public ProcessingDATA(int result, float process, float size) {
		this.result = result;
		this.process = process;
		this.size = size;
	}

	public int getResult() {
		return result;
	}

	public float getProcess() {
		return process;
	}

	public float getSize() {
		return size;
	}
}
