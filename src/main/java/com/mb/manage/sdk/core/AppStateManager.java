/*
 * Downloads, installs and launches games. download() stores a MengBaoDownloadInfo in the SDK-wide
 * map, puts its notice into notices and queues a DownloadRunnable on a single-thread executor, so
 * one file transfers at a time while the rest wait in state 3. The runnable streams the file with
 * an HTTP Range request from the saved position, and on completion removes the notice, sets state
 * -4 and opens the installer. pause() marks the id in paused, which the runnable checks before
 * starting and after each buffer. Listeners hear of changes through post() on the main thread.
 */
package com.mb.manage.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.mb.MengBaoSdk;
import com.mb.manage.sdk.common.MengBaoUtils;
import com.mb.manage.sdk.interfaces.AppListCallback;
import com.mb.manage.sdk.model.MengBaoAppDetails;
import com.mb.manage.sdk.model.MengBaoDownloadInfo;
import com.mb.manage.sdk.model.MengBaoProgressNotice;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <pre>
 * 游戏的下载、安装与启动。
 * 下载中的游戏有一个通知（MengBaoProgressNotice），状态：1 下载中，2 暂停，3 等待中；
 * 同一时间只下载一个，其余等待。下载可断点续传，完成后通知移除、游戏状态为 -4（已下载未安装），并打开安装界面。
 * 状态变化在主线程通知 AppListCallback。
 * </pre>
 */
public class AppStateManager {

	private static final AppStateManager instance = new AppStateManager();

	/**
	 * A copy-on-write list lets post() iterate on the main thread while listeners are added or
	 * removed from other threads.
	 */
	private final List<AppListCallback> listeners = new CopyOnWriteArrayList<AppListCallback>();
	/**
	 * One notice per game that is downloading, paused or waiting; its size is the download count,
	 * and a finished download is removed from it.
	 */
	private final Map<Integer, MengBaoProgressNotice> notices = new ConcurrentHashMap<Integer, MengBaoProgressNotice>();
	private final Set<Integer> paused = ConcurrentHashMap.newKeySet();
	/**
	 * Ids with a DownloadRunnable already on the executor; download() submits a new one only when
	 * add() returns true, so pressing download twice does not queue the same game twice.
	 */
	private final Set<Integer> queued = ConcurrentHashMap.newKeySet();
	/**
	 * With one worker thread, downloads run one after another and the later ones wait in state 3.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Event codes for post(); any code other than COUNT_CHANGED and UPDATED is delivered as
	 * onAppStateChanged.
	 */
	private static final int COUNT_CHANGED = 0;
	private static final int UPDATED = 1;
	private static final int STATE_CHANGED = 2;

	public static AppStateManager getInstance() {
		return instance;
	}

	public void addListener(AppListCallback listener) {
		listeners.add(listener);
	}

	public void removeListener(AppListCallback listener) {
		listeners.remove(listener);
	}

	/** 未在下载的游戏返回 null */
	public MengBaoProgressNotice getProgressNotice(int id) {
		return notices.get(id);
	}

	/** 下载中、暂停与等待中的游戏数 */
	public int getDownloadCount() {
		return notices.size();
	}

	/** 开始或继续下载；版本变了重新下载 */
	public void download(MengBaoAppDetails app) {
		int id = app.getId();
		MengBaoDownloadInfo info = MengBaoSdk.getDownloadInfos().get(id);
		// A new record is made when none exists, it has no notice, or the version differs; e.g. a
		// stored "1.0" with an app at "1.1" starts a new file named <package>_1.1.apk.
		if (info == null || info.getNotice() == null || !app.getVersion().equals(info.getVersion())) {
			File file = new File(MengBaoSdk.getContext().getExternalFilesDir("apk"), app.getPackageName() + "_" + app.getVersion() + ".apk");
			info = new MengBaoDownloadInfo(id, app.getGameName(), app.getVersion(), app.getPackageName(), app.getThumb(),
					app.getSize(), app.getDownUrl(), file.getAbsolutePath(), 0, 0, 3);
			MengBaoSdk.getDownloadInfos().put(id, info);
		}
		// Clearing the pause flag before queuing matters: otherwise the runnable would find the id
		// paused and exit at once.
		paused.remove(id);
		info.setState(3);
		notices.put(id, info.getNotice());
		post(COUNT_CHANGED, id);
		// If a runnable for this id is still queued or running, only the state and notice are
		// refreshed here.
		if (queued.add(id)) {
			executor.execute(new DownloadRunnable(info));
		}
	}

	/** 暂停；等待中的下载不再开始 */
	public void pause(int id) {
		// A waiting runnable sees this flag and exits on start; a running one stops after its
		// current buffer and sets state 2 itself, which is why only a waiting download (state 3)
		// is switched to 2 here.
		paused.add(id);
		MengBaoDownloadInfo info = MengBaoSdk.getDownloadInfos().get(id);
		if (info != null && info.getState() == 3) {
			info.setState(2);
			post(STATE_CHANGED, id);
		}
	}

	/** 更新即下载新版本 */
	public void update(MengBaoAppDetails app) {
		download(app);
	}

	/** 打开已下载安装包的安装界面 */
	public void install(MengBaoAppDetails app) {
		MengBaoDownloadInfo info = MengBaoSdk.getDownloadInfos().get(app.getId());
		if (info != null) {
			installFile(info.getLocalPath());
		}
	}

	/**
	 * Opens the system package installer for the apk path; NEW_TASK lets startActivity work from a
	 * context that is not an activity.
	 */
	public void installFile(String localPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(localPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MengBaoSdk.getContext().startActivity(intent);
	}

	/**
	 * Starts the package's launcher activity and records a "launch" event; when the package has no
	 * launch intent nothing happens and nothing is recorded.
	 */
	public void launch(int id, String version, String packageName, String name) {
		Context context = MengBaoSdk.getContext();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			StatisticsTracker.record("launch", String.valueOf(id), name, version);
		}
	}

	/**
	 * Hands the event to the main looper so listeners may touch views; each listener receives it
	 * in registration order.
	 */
	private void post(final int event, final int id) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AppListCallback listener : listeners) {
					switch (event) {
					case COUNT_CHANGED:
						listener.onDownloadCountChanged(id);
						break;
					case UPDATED:
						listener.onDownloadUpdated(id);
						break;
					default:
						listener.onAppStateChanged(id);
						break;
					}
				}
			}
		});
	}

	private final class DownloadRunnable implements Runnable {
		private final MengBaoDownloadInfo info;

		DownloadRunnable(MengBaoDownloadInfo info) {
			this.info = info;
		}

		@Override
		public void run() {
			int id = info.getId();
			// A pause while waiting ends the task without any network work; pause() has already
			// set state 2.
			if (paused.contains(id)) {
				queued.remove(id);
				return;
			}
			MengBaoProgressNotice notice = info.getNotice();
			info.setState(1);
			post(STATE_CHANGED, id);
			HttpURLConnection connection = null;
			RandomAccessFile file = null;
			try {
				new File(info.getLocalPath()).getParentFile().mkdirs();
				connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
				// Asks for bytes from the saved position onward; a 206 reply continues the file,
				// 200 means the server sends the whole file, and any other code fails.
				connection.setRequestProperty("Range", "bytes=" + info.getStartPos() + "-");
				int code = connection.getResponseCode();
				file = new RandomAccessFile(info.getLocalPath(), "rw");
				if (code == HttpURLConnection.HTTP_OK) {
					// 服务器不支持续传，从头下载
					info.setStartPos(0);
					// Truncating drops the partial bytes so the full body is not appended after
					// them.
					file.setLength(0);
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					throw new java.io.IOException("HTTP " + code);
				}
				// Total length is the resume offset plus this response's body; e.g. resuming at
				// 4,000,000 with a 6,000,000-byte body gives 10,000,000.
				info.setLength(info.getStartPos() + connection.getContentLength());
				notice.setFileSize(info.getLength());
				file.seek(info.getStartPos());
				InputStream in = connection.getInputStream();
				byte[] buffer = new byte[8192];
				int count;
				long lastTime = System.currentTimeMillis();
				long lastPos = info.getStartPos();
				while ((count = in.read(buffer)) != -1) {
					file.write(buffer, 0, count);
					info.setStartPos(info.getStartPos() + count);
					long now = System.currentTimeMillis();
					// Progress is published at most every 500 ms; e.g. 1,048,576 bytes in 500 ms
					// passes 2,097,152 bytes per second to formatSize, and 4,000,000 of 10,000,000
					// gives progress 40. Math.max keeps a zero length from dividing by zero.
					if (now - lastTime >= 500) {
						notice.setDownSize(info.getStartPos());
						notice.setProgress((int) (info.getStartPos() * 100 / Math.max(1, info.getLength())));
						notice.setSpeed(MengBaoUtils.formatSize((info.getStartPos() - lastPos) * 1000 / (now - lastTime)));
						lastTime = now;
						lastPos = info.getStartPos();
						post(UPDATED, id);
					}
					// Checked after each write, so startPos always equals the bytes on disk and
					// the next resume continues exactly there.
					if (paused.contains(id)) {
						in.close();
						info.setState(2);
						post(STATE_CHANGED, id);
						return;
					}
				}
				in.close();
				notice.setDownSize(info.getStartPos());
				notice.setProgress(100);
				// State -4 is downloaded but not installed; removing the notice drops the game
				// from the count before the installer opens.
				info.setState(-4);
				notices.remove(id);
				post(COUNT_CHANGED, id);
				installFile(info.getLocalPath());
			} catch (Exception e) {
				e.printStackTrace();
				// 失败时停在暂停状态，可以点继续重试
				info.setState(2);
				post(STATE_CHANGED, id);
			} finally {
				// Removing the id in finally, on success, pause or failure, lets a later
				// download() queue the game again.
				queued.remove(id);
				if (connection != null) {
					connection.disconnect();
				}
				if (file != null) {
					try {
						file.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
