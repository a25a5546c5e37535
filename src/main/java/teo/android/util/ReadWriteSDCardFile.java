/*
 * Keeps one text file in a folder under /sdcard: the constructor creates the folder and file,
 * writeSDCardFile appends lines, readSDCardFile returns the whole content and cleanSDCardFile
 * empties it. Each method checks the file again and logs problems instead of throwing, so a
 * failure shows only in the log or as a null read.
 */
package teo.android.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class ReadWriteSDCardFile {

	private String LOGTAG = "READER WRITER SDCARD ";
	private String fileName = "testfile-" + System.currentTimeMillis() + ".txt";
	private File sdDir;
	private File file;

	/**
	 * mkdir creates just the last folder level, so the parent of folderToCreate must already
	 * exist; file is set only when the folder ends up writable, and every method below relies on
	 * it being set.
	 */
	public ReadWriteSDCardFile(String folderToCreate, String fileNameToMake) {
		this.sdDir = new File("/sdcard/" + folderToCreate);

		if (!sdDir.exists()) {
			sdDir.mkdir();
		}

			if (sdDir.exists() && sdDir.canWrite()) {
				
				this.file = new File(sdDir.getAbsolutePath()+"/" + fileNameToMake);

				if (!this.file.exists())
					try {
						this.file.createNewFile();
					} catch (IOException e) {
						Log.e(LOGTAG, "error creating file", e);

					}
			}
	}
	
	public void cleanSDCardFile() {
		
	if (!file.exists() || !file.canWrite()){
		Log.e(LOGTAG, "File to write doesn't exist or not writeble");
		return;
	} 
		
		FileOutputStream fos = null;

		try {
			// Opening without append mode truncates the file to zero length; the empty write
			// itself adds nothing.
			fos = new FileOutputStream(file);
			fos.write("".getBytes());

		} catch (FileNotFoundException e) {
			Log.e(LOGTAG, "ERROR FileNotFoundException", e);
		} catch (IOException ioe) {
			Log.e(LOGTAG, "ERROR IOException", ioe);
		} finally {
			// release resource, if any
			if (fos != null)
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					Log.e(LOGTAG, "Unable to close the FileOutputStream", e);
				}
		}
	}

	public void writeSDCardFile(String myData) {

		if (!file.exists() || !file.canWrite()){
			Log.e(LOGTAG, "File to write doesn't exist or not writeble");
			return;
		} 
		
		
		BufferedWriter out = null;

		try {
			
			// The true flag opens in append mode, so each call adds myData followed by one line
			// separator after the existing text.
			out = new BufferedWriter(new FileWriter(file, true));
			out.write(myData);
			out.newLine();
			out.flush();

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			// release resource, if any
			if(out!=null){
				try {
					out.close();
				} catch (IOException e) {
				}
				}
		}

		
	}

	public String readSDCardFile() {
		
	if (!file.exists() || !file.canRead()){
		Log.e(LOGTAG, "File to read doesn't exist or cannnot be red");
		return null;
	} 
		
		FileInputStream fis = null;
		byte[] b;
		String result = null;

		try {
			fis = new FileInputStream(file);
			// The buffer is sized once from available(); for an empty file its length is 0, read
			// returns 0 at once and the result is an empty string. The bytes are decoded with the
			// platform default charset.
			b = new byte[fis.available()];

			while ((fis.read(b)) > 0) {
			}

			result = new String(b);

		} catch (IOException ioe) {
			Log.e(LOGTAG, ioe.getMessage(), ioe);
		} finally {
			// release resource, if any
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					Log.e(LOGTAG, "Unable to clese the fileInputStream", e);
				}
		}

		return result;
	}

}
