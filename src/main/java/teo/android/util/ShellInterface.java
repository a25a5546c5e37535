/*
 * Runs shell commands in a child process, as root when a working su binary is found. The static
 * shell field, shared by all instances, names the program _runCommand starts; isSuAvailable probes
 * su candidates into it, and startCommand or startCommandReturnOutput fall back to plain sh. Each
 * command is written to the process's stdin followed by exit, while InputStreamHandler threads
 * drain stdout and stderr so the process cannot stall, and one of them collects the text returned
 * to callers.
 */
package teo.android.util;

import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShellInterface {

	private TextView tv = null;

	public ShellInterface() {
		debug("ShellInterface created");
	}
	public ShellInterface(TextView tv) {

		this.tv = tv;
		debug("ShellInterface created");
	}

	private void debug(String msg) {
		Log.i(TAG, msg);
	}

	private static final String EXIT = "exit\n";
	private static final String TAG = "TEO ShellInterface";
	private static String shell = null;
	private static final Pattern UID_PATTERN = Pattern.compile("^uid=(\\d+).*?");
	/**
	 * checkSu tries these in order and keeps the first one through which id reports uid 0.
	 */
	private static final String SU_COMMANDS[] = { "/system/xbin/su", "su", "/system/bin/su"};
	/**
	 * isRootUid uses the output of the first of these that prints anything.
	 */
	private static final String TEST_COMMANDS[] = { "id", "/system/xbin/id", "/system/bin/id"};


	/**
	 * Tries each su candidate once and caches the first that reports uid 0; after a failed probe
	 * shell is null, or the plain sh fallback, and the next call probes again.
	 */
	public static synchronized boolean isSuAvailable () {
		if (shell == null || shell.equals("sh")) checkSu();
		return shell != null;
	}

	public static synchronized void setShell (String sh) {
		shell = sh;
	}

	/**
	 * Each candidate is stored in shell before isRootUid so that _runCommand starts that binary;
	 * when none gives uid 0, shell is reset to null.
	 */
	private static boolean checkSu () {
		for (String sh : SU_COMMANDS) {
			ShellInterface.shell = sh;
			if (isRootUid()) return true;
		}
		ShellInterface.shell = null;
		return false;
	}

	private static boolean isRootUid () {
		String result = null;
		for (String cmd : TEST_COMMANDS) {
			result = getProcessOutput(cmd);
			if (result != null && result.length() > 0) break;
		}
		if (result == null || result.length() == 0) return false;
		// matches() must cover the whole output, which the trailing .*? permits; "uid=0(root)
		// gid=0(root)" gives group 1 "0" and counts as root, while "uid=10052(app)" does not.
		Matcher m = UID_PATTERN.matcher(result);
		if (m.matches() && "0".equals(m.group(1))) return true;
		return false;
	}


	/**
	 * Only checks whether an su file exists in /system/bin or /system/xbin; su is not run.
	 */
	public boolean hasRootPermission() {
		boolean hasPermission = false;

		try {

			// do we have a su file?
			if (!new File("/system/bin/su").exists()
					&& !new File("/system/xbin/su").exists()) {
				// No Permission?
				return false;
			} else {
				hasPermission = true;
			}
		} catch (Exception e) {
			debug("Can't obtain root - Here is what I know: "+ e.getMessage());
		}

		return hasPermission;
	}


	/**
	 * Returns the process's standard output with its lines joined without separators, or null when
	 * running the command threw.
	 */
	public static String getProcessOutput (String command) {
		try {
			return _runCommand(command, ShellInterface.OUTPUT.STDERR);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Output is thrown away; true only means no exception occurred while running, not that the
	 * command itself succeeded.
	 */
	public static boolean runCommand (String command) {
		try {
			_runCommand(command, ShellInterface.OUTPUT.BOTH);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static String _runCommand (String command, OUTPUT output) throws IOException {
		Process process = null;
		DataOutputStream commands = null;

		try {
			// shell must already be set, through isSuAvailable or setShell.
			process = Runtime.getRuntime().exec(shell);
			commands = new DataOutputStream(process.getOutputStream());
			InputStreamHandler inputSink = sinkProcessOutput(process, output);

			commands.writeBytes(command + "\n");
			commands.flush();

			// submit "exit" command to end the shell process
			commands.writeBytes(EXIT);
			commands.flush();

			// wait for the process to finish
			process.waitFor();
			
			// The output is read once the reader thread has read all of it.
			if (inputSink!=null) {
				inputSink.join();
				String out = inputSink.getOutput();
				Log.d(TAG, command + " output: " + out);
				return out;
			} else {
				return null;
			}

		} catch (Exception e) {
			String error = e.getMessage();
			Log.e(TAG, "runCommand error: " + error);
			// Any failure, including an interrupted waitFor, is rethrown as IOException with the
			// same message, which the public callers turn into null or false.
			throw new IOException(error);
		}
		finally {             
			// close the DataOutputStream and destroy the shell process
			// ignore exceptions
			try {
				if (commands != null) commands.close();
				if (process != null) process.destroy();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Starts one thread per stream; a stream that is not returned is only drained. STDOUT collects
	 * the error stream, STDERR collects standard output, and BOTH drains both and returns null.
	 */
	public static InputStreamHandler sinkProcessOutput (Process process, OUTPUT output) {
		InputStreamHandler ret = null;
		switch (output) {
		case STDOUT: {
		    ret = new InputStreamHandler(process.getErrorStream(), false);
			new InputStreamHandler(process.getInputStream(), true);         
		    break;
		} case STDERR: {
			ret = new InputStreamHandler(process.getInputStream(), false);
			new InputStreamHandler(process.getErrorStream(), true);
		    break;
		} case BOTH: {
			new InputStreamHandler(process.getInputStream(), true);
			new InputStreamHandler(process.getErrorStream(), true);
		}
		}
		return ret;
	}

	enum OUTPUT { STDOUT, STDERR, BOTH }

	/**
	 * Requires the TextView constructor, since tv is null otherwise. Each setTextColor applies to
	 * the whole view, so afterwards all its text is cyan on a transparent background; setting sh
	 * means the next call probes su again.
	 */
	public void startCommand (String command) {

		if (ShellInterface.isSuAvailable()) {
			tv.setTextColor(Color.YELLOW);
			tv.setBackgroundColor(Color.WHITE);
			tv.append("SU command: " + command + "\n");
		} else {
			ShellInterface.setShell("sh");
			tv.setTextColor(Color.GREEN);
			tv.setBackgroundColor(Color.WHITE);
			tv.append("USER command: " + command + "\n");
		}
	    String out = ShellInterface.getProcessOutput(command);

	    tv.setTextColor(Color.CYAN);
	    tv.setBackgroundColor(Color.TRANSPARENT);
	    // out is null when the command failed, which appends the text "null".
	    tv.append(out + "\n\n");
				
	}

	public String startCommandReturnOutput (String command) {
		if (!ShellInterface.isSuAvailable()) {
			ShellInterface.setShell("sh");
		}
	    String out = ShellInterface.getProcessOutput(command);
	    return out;
	}

	/**
	 * The shell still expands $ and backticks inside double quotes, so a cmd containing them is
	 * not echoed literally.
	 */
	public void echo2Shell(String cmd){
		startCommand("echo \""+ cmd +"\"");
		}


	/**
	 * With sink true the thread just reads to end of stream; otherwise it collects lines into
	 * output and drops line breaks, so "a\nb" becomes "ab".
	 */
	private static class InputStreamHandler extends Thread {
		private final InputStream stream;
		private final boolean sink;
		StringBuffer output;

		/**
		 * output is created only in run for a collecting handler, so call this after join.
		 */
		public String getOutput() {
		    return output.toString();
		}

		InputStreamHandler (InputStream stream, boolean sink) {
			this.sink = sink;
			this.stream = stream;
			start();
		}

		@Override
		public void run() {
			if (sink) {
				try {
					while (stream.read() != -1);
				} catch (IOException e) {

				}
			} else {
				output = new StringBuffer();
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						output.append(line);
					}
				} catch (IOException e) {
				}
			}
		}
	}
}
