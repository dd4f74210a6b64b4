/*
 * Keeps a process-wide registry of reward download tasks keyed by task id, plus one Downloader per
 * download source; adding a task creates and starts that source's downloader, whose callbacks
 * reach downloadListener, which updates task status, reports statistics and shows toasts. Status
 * changes go to TaskListeners and list changes to ChangeObservers, both posted to the main thread.
 * The maps and listener lists are guarded by the instance's monitor. The instance registers with
 * EventBus, and a foreground event with what 1 may show a dialog for a downloaded, uninstalled
 * package.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.xmiles.sceneadsdk.adcore.ad.reward_download.data.RewardDownloadTask;
import com.xmiles.sceneadsdk.adcore.ad.reward_download.view.TaskDialog;
import com.xmiles.sceneadsdk.adcore.core.SdkCore;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.sceneadsdk.model.event.NotifyChangeForegroundEvent;
import com.xmiles.sceneadsdk.statistics.StatisticsManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载任务管理器，负责接收下载任务，并且自动启动下载流程，还提供了查询当前下载任务的功能，任务的查询结果包括了相关的下载状态。
 *
 */
public class RewardDownloadManager {

    private static final String TAG = com.xmiles.vipgift.StringDecoder.decode("");

    /**
     * volatile so the double-checked getInstance publishes a fully constructed instance to other
     * threads.
     */
    private static volatile RewardDownloadManager instance;

    /**
     * 任务列表
     */
    private Map<String, RewardDownloadTask> taskMap = new HashMap<>();

    /**
     * 下载执行器
     */
    private Map<String, Downloader> downloaders = new HashMap<>();

    private List<TaskListener> taskListeners = new LinkedList<>();

    /**
     * 下载监听器
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String downloadId) {
            // Start, finish and fail map to statuses 0, -2 and -1; the id reported by the
            // downloader is used directly as the taskMap key.
            updateStatus(downloadId, 0);
            LogUtils.logi(com.xmiles.vipgift.StringDecoder.decode(""), com.xmiles.vipgift.StringDecoder.decode(""));
            RewardDownloadTask task = taskMap.get(downloadId);
            if (task != null) {
                LogUtils.logi(com.xmiles.vipgift.StringDecoder.decode(""), com.xmiles.vipgift.StringDecoder.decode(""));
                // The start toast is posted to the main thread 250 ms later, and only when a task
                // exists under this id.
                ThreadHelper.postToMainDelayed(() -> showStartToast(), 250);
            }

        }

        private static void showStartToast() {
            ToastUtils.makeToast(SdkCore.getApplication(), com.xmiles.vipgift.StringDecoder.decode(""), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onDownloadFinish(String downloadId) {
            // Status -2 is the downloaded state that showRewardDialog looks for.
            updateStatus(downloadId, -2);
            if (taskMap.get(downloadId) != null) {
                ThreadHelper.postToMain(() -> showFinishToast());
            }
        }


        private static void showFinishToast() {
            ToastUtils.makeToast(SdkCore.getApplication(), com.xmiles.vipgift.StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onDownloadFail(String downloadId) {
            updateStatus(downloadId, -1);
        }

        @Override
        public void onDownloadCancel(String downloadId) {
        }
    };

    private List<ChangeObserver> changeObservers = new LinkedList<>();

    /**
     * How many times the dialog has been shown per package name; showRewardDialog caps it at two.
     */
    private Map<String, Integer> dialogShowCounts = new HashMap<>();

    /**
     * Registers with EventBus so handleChangeForeground receives foreground events; this class
     * never unregisters it.
     */
    private RewardDownloadManager() {
        SdkCore.checkInit();
        EventBus.getDefault().register(this);
    }

    public static RewardDownloadManager getInstance() {
        if (instance == null) {
            synchronized (RewardDownloadManager.class) {
                if (instance == null) {
                    instance = new RewardDownloadManager();
                }
            }
        }
        return instance;
    }


    /**
     * 添加任务，并且根据收到的任务进行下载
     *
     * @param task 任务
     */
    public void addTask(RewardDownloadTask task) {
        if (task != null) {
            synchronized (this) {
                String downloadId = task.getDownloadSource();

                // One downloader per download source: later tasks with the same source reuse it
                // without restarting it, and setListener starts a new one immediately.
                Downloader downloader = this.downloaders.get(downloadId);
                if (downloader == null) {
                    //当任务启动的时候，直接启动下载
                    downloader = SourceFactory.createSource(downloadId);
                    downloader.setListener(downloadListener);
                    this.downloaders.put(downloadId, downloader);
                }

                // A task whose id is already present is ignored, keeping the first instance and
                // its status; observers are still notified.
                if (!this.taskMap.containsKey(task.getId())) {
                    this.taskMap.put(task.getId(), task);
                }
                postNotifyObservers();
            }
        }
    }

    private void postNotifyObservers() {
        ThreadHelper.postToMain(() -> notifyObservers());
    }

    /**
     * Runs on the main thread; the copy is taken under the monitor, so observers can keep the list
     * while taskMap changes later.
     */
    private synchronized void notifyObservers() {
        LinkedList<RewardDownloadTask> list = new LinkedList<>(taskMap.values());
        for (ChangeObserver changeObserver : changeObservers) {
            changeObserver.onChange(list);
        }
    }

    public void removeTask(RewardDownloadTask task) {
        if (task != null) {
            removeTaskByKey(task.getId());
        }
    }

    /**
     * An unknown id leaves the map unchanged but observers are still notified.
     */
    public void removeTaskByKey(String taskId) {
        synchronized (this) {
            taskMap.remove(taskId);
            postNotifyObservers();
        }
    }

    /**
     * 获取列表
     *
     * @return 列表数据
     */
    public Collection<RewardDownloadTask> getTasks() {

        // Returns the HashMap's live values view, not a copy, so it follows later changes to
        // taskMap after the lock is released.
        synchronized (this) {
            return taskMap.values();
        }
    }

    public RewardDownloadTask getTask(String taskId) {
        return taskMap.get(taskId);
    }

    /**
     * Null and duplicate listeners are ignored, so each registered listener is called once per
     * update.
     */
    public void addTaskListener(TaskListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (!taskListeners.contains(listener)) {
                    taskListeners.add(listener);
                }
            }
        }
    }

    public void removeTaskListener(TaskListener listener) {
        if (listener != null) {
            synchronized (this) {
                taskListeners.remove(listener);
            }
        }
    }

    /**
     * An absent key does nothing; otherwise it sets the status, posts the TaskListener
     * notification to the main thread and reports statistics right away. Statuses used: 0 started,
     * -1 failed, -2 downloaded, 1 installed.
     */
    private void updateStatus(String downloadId, int status) {
        synchronized (this) {
            RewardDownloadTask task = taskMap.get(downloadId);
            if (task != null) {
                task.setStatus(status);
                ThreadHelper.postToMain(() -> notifyTaskListeners(task));

                //上报统计
                reportStatistics(task.getReportId(), status);

            }
        }
    }


    private synchronized void notifyTaskListeners(RewardDownloadTask task) {
        for (TaskListener listener : taskListeners) {
            listener.onTaskUpdated(task);
        }
    }

    /**
     * Marks each task whose package name equals packageName as installed (status 1) and posts one
     * toast per match; updateStatus re-enters the same monitor, which Java allows, and changes no
     * map entries, so the iteration stays valid.
     */
    public void onPackageInstalled(String packageName) {
        synchronized (this) {
            Set<Map.Entry<String, RewardDownloadTask>> entries = taskMap.entrySet();
            for (Map.Entry<String, RewardDownloadTask> entry : entries) {
                RewardDownloadTask value = entry.getValue();
                if (value != null) {
                    if (TextUtils.equals(value.getPackageName(), packageName)) {
                        updateStatus(entry.getKey(), 1);
                        if (taskMap.get(entry.getKey()) != null) {
                            ThreadHelper.postToMain(() -> showInstalledToast());
                        }
                    }
                }
            }
        }
    }

    private static void showInstalledToast() {
        ToastUtils.makeToast(SdkCore.getApplication(), com.xmiles.vipgift.StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
    }

    public void addChangeObserver(ChangeObserver observer) {
        if (observer != null) {
            synchronized (this) {
                if (!changeObservers.contains(observer)) {
                    changeObservers.add(observer);
                }
            }
        }
    }

    public void removeChangeObserver(ChangeObserver observer) {
        if (observer != null) {
            synchronized (this) {
                changeObservers.remove(observer);
            }
        }
    }

    public void checkTask(RewardDownloadTask task) {
        if (task != null && TextUtils.isEmpty(task.getId())) {
        }
    }

    /**
     * The first argument is the task's report id; statuses 1, -2 and 2 each pick their own label,
     * and any other status, such as 0 or -1, keeps the default label.
     */
    private void reportStatistics(String downloadId, int status) {
        Map<String, String> map = new HashMap<>();

        map.put(com.xmiles.vipgift.StringDecoder.decode(""), downloadId);
        String statusType = com.xmiles.vipgift.StringDecoder.decode("");
        switch (status) {
            case 1:
                statusType = com.xmiles.vipgift.StringDecoder.decode("");
                break;
            case -2:
                statusType = com.xmiles.vipgift.StringDecoder.decode("");
                break;
            case 2:
                statusType = com.xmiles.vipgift.StringDecoder.decode("");
                break;
        }

        map.put(com.xmiles.vipgift.StringDecoder.decode(""), statusType);

        StatisticsManager.getInstance(SdkCore.getApplication()).report(com.xmiles.vipgift.StringDecoder.decode(""), map);
    }


    /**
     * Delivered on the main thread; events whose what is not 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeForeground(NotifyChangeForegroundEvent event) {
        if (event == null) {
            return;
        }
        if (event.getWhat() == 1) {
            showRewardDialog();
        }
    }

    /**
     * Shows at most one dialog per call: the first task with status -2, a non-empty package name
     * and fewer than two earlier shows gets a TaskDialog on the top activity and its count is
     * raised. A package shown twice is skipped, and the next eligible task gets the dialog.
     */
    private synchronized void showRewardDialog() {
        Activity activity = SdkCore.getTopActivity();
        if (activity == null) {
            return;
        }

        Collection<RewardDownloadTask> tasks = getTasks();
        if (tasks == null) {
            return;
        }

        for (RewardDownloadTask task : tasks) {
            if (task.getStatus() == -2) {
                if (!TextUtils.isEmpty(task.getPackageName())) {
                    //已下载、尚未安装的弹框，每个包名最多弹两次
                    Integer cnt = dialogShowCounts.get(task.getPackageName());
                    if (cnt == null) {
                        cnt = 0;
                    }
                    if (cnt < 2) {
                        TaskDialog dialog = new TaskDialog(activity);
                        dialog.show();
                        dialogShowCounts.put(task.getPackageName(), ++cnt);
                        return ;
                    }
                }
            }
        }
    }
}
