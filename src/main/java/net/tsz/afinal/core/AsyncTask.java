package net.tsz.afinal.core;

/**
 * 后台任务，与 android.os.AsyncTask 用法相同
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
