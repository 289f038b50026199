/*
 * Robolectric tests of AES, run in the app's cache folder. They cover encrypting a single file and
 * reading it back, encrypting a folder tree, and the RAM rate and date helpers.
 */
package Bluepin.lib;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AES: a file encrypted and read back, the RAM rate and the date text. */
@RunWith(RobolectricTestRunner.class)
public class AESTest {

	@Test
	public void encryptedFileDecryptsToItsBytes() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File src = new File(dir, "photo.png"), des = new File(dir, "photode.png");
		// Three buffers plus 7 bytes, so the data spans several full blocks and ends in a partial
		// one. Seed 1 keeps the bytes the same on every run.
		byte[] data = new byte[3 * AES.BUFFER_SIZE + 7];
		new Random(1).nextBytes(data);
		Files.write(src.toPath(), data);
		AES.encryptFile(src, src.getPath(), des.getPath(), true);
		assertFalse(src.exists());
		byte[] enc = Files.readAllBytes(des.toPath());
		// The comparison covers only the plain length, so it checks that the encrypted head
		// differs from the plain bytes.
		assertFalse(java.util.Arrays.equals(data, java.util.Arrays.copyOf(enc, data.length)));
		assertArrayEquals(data, AES.inputsreamcrypt(new FileInputStream(des)).readAllBytes());
		// a file cut short does not decrypt
		assertNull(AES.inputsreamcrypt(new java.io.ByteArrayInputStream(java.util.Arrays.copyOf(enc, enc.length - 5))));
	}

	@Test
	public void aFolderIsEncryptedWithItsSubfoldersAndTheSourcesGo() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo");
		File a = new File(dir, "a.png"), b = new File(dir, "sub/b.png");
		b.getParentFile().mkdirs();
		Files.write(a.toPath(), new byte[] { 1 });
		Files.write(b.toPath(), new byte[] { 2 });
		// Here the two names are folder names: the output tree lands beside dir as "photode",
		// keeping the same sub paths.
		AES.encryptFile(dir, "photo", "photode", true);
		assertFalse(a.exists() || b.exists());
		File out = new File(dir.getParentFile(), "photode/sub/b.png");
		assertArrayEquals(new byte[] { 2 }, AES.inputsreamcrypt(new FileInputStream(out)).readAllBytes());
	}

	@Test
	public void ramRateFollowsTheTotalMemoryAndDateIsLocal() throws Exception {
		// The first line of /proc/meminfo is MemTotal in kB; stripping the non-digits leaves just
		// the number.
		String total = Files.readAllLines(new File("/proc/meminfo").toPath()).get(0).replaceAll("\\D", "");
		int rate = AES.getRambyRate();
		// kB / 1024 is integer division to MB, then divided by 80.3 and rounded. For example,
		// 2097152 kB gives 2048 MB, which gives 25.50, rounded to 26.
		assertEquals(Math.round(Integer.parseInt(total) / 1024 / 80.3f), rate);
		assertEquals(rate, AES.getRambyRate());
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		// Epoch plus 1000 ms at GMT+9 reads 09:00:01. The finally block restores the old zone so
		// other tests are unaffected.
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+09:00"));
		try {
			assertEquals("1970-01-01 09:00:01", AES.parseDate(1000));
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
	}
}
