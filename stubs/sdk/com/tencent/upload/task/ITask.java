// Stand-in for the Tencent cloud upload SDK (not served): an upload task and its states.
package com.tencent.upload.task;

public abstract class ITask {

    public enum TaskState {
        WAITING("等待中"), CONNECTING("连接中"), SENDING("上传中"), SUCCEED("上传成功"), FAILED("上传失败"),
        CANCEL("已取消"), PAUSE("已暂停");

        private final String desc;

        TaskState(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    protected final IUploadTaskListener listener;

    protected ITask(IUploadTaskListener listener) {
        this.listener = listener;
    }

    /** Runs the task on a worker thread, as the SDK does; the listener hears from that thread. */
    public abstract void start();

    /**
     * Moves the task to FAILED and reports the error.
     */
    public void fail(int errorCode, String message) {
        if (listener != null) {
            listener.onUploadStateChange(TaskState.FAILED);
            listener.onUploadFailed(errorCode, message);
        }
    }
}
