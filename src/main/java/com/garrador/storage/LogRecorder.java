/*
 * Copies this process's logcat output into a file on a background thread. getInstance lazily
 * creates a singleton. start stores the path, builds a LogcatThread for the current pid if none
 * exists and starts it. stop clears a flag that the thread checks between lines and drops the
 * reference. The thread clears the logcat buffer, reads filtered lines from a shell pipeline and
 * appends them to the file, then closes everything when it ends.
 */
package com.garrador.storage;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;

public class LogRecorder {

	private static String logPath;
	private static LogRecorder _instance = null;

	private LogcatThread logcatThread = null;
	private Activity activity = null;
	private SimpleDateFormat fileNameFormat = new SimpleDateFormat(
			"yyyyMMdd-HHmmss");
	private SimpleDateFormat logTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private int pid = android.os.Process.myPid();

	private LogRecorder() {

	}

	public static LogRecorder getInstance() {
		if (_instance == null) {
			_instance = new LogRecorder();
		}

		return _instance;
	}

	public void start(String logStorePath) {
		logPath = logStorePath;

		if (logcatThread == null) {
            logcatThread = new LogcatThread(String.valueOf(pid), logPath);
		}

		// A Thread can be started only once, so a second start without stop in between throws
		// IllegalThreadStateException.
		logcatThread.start();
	}

	public void stop() {
		if (logcatThread != null) {
			// stopLogs only sets a flag; the thread exits after its next readLine returns, which
			// can wait until another log line arrives.
			logcatThread.stopLogs();
			logcatThread = null;
		}
	}

	public void setActivity(Activity activity) {
        this.activity = activity;
	}
	
	private class LogcatThread extends Thread {
		private BufferedReader reader = null;
		private Process process;
		private boolean running = true;
		private FileOutputStream out = null;
		private String processId;
		String cmds = null;

		public LogcatThread(String processId, String saveLogFilePath) {
            this.processId = processId;
			try {
				// If the file can't be opened, out stays null and lines are still read but
				// dropped.
				out = new FileOutputStream(new File(saveLogFilePath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// The command is run through a shell so the pipe and grep apply; the
			// filter keeps lines tagged with "(pid)".
			cmds = "logcat -v time *:d *:e *:w *:v *:i| grep \"("
					+ this.processId + ")\"";
		}

		public void stopLogs() {
			running = false;
		}

		@Override
		public void run() {
			try {
				// Clear the existing log buffer first
				process = Runtime.getRuntime().exec("logcat -c");
				// Waiting for the clear to finish keeps older buffered entries out of the file.
				process.waitFor();
				process.destroy();
				process = null;

				process = Runtime.getRuntime().exec(new String[] { "sh", "-c", cmds });
				reader = new BufferedReader(new InputStreamReader(
						process.getInputStream()), 1024);
				String line = null;
				while (running && (line = reader.readLine()) != null) {
					if (!running) {
						break;
					}
					if (line.length() == 0) {
						continue;
					}

					if (out != null) {
						// Each line is written with CRLF, encoded in the platform default charset.
						out.write((line + "\r\n").getBytes());
					}

				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				if (process != null) {
					process.destroy();
					process = null;
				}
				if (reader != null) {
					try {
						reader.close();
						reader = null;
					} catch (IOException e) {
                        e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
                        e.printStackTrace();
					}
					out = null;
				}
				// The singleton is reset when the thread ends, unless a newer thread has been
				// started on it, so the next getInstance makes a fresh recorder.
				if (_instance == LogRecorder.this && (logcatThread == null || logcatThread == this)) {
					_instance = null;
				}
			}
		}
	}

}
