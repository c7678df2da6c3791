/*
 * AsyncTask template that runs one request off the UI thread. onPreExecute shows progress UI if
 * isShowProgressUI is true. doInBackground hands the first RequestTaskParam to doTask.
 * onProgressUpdate and onPostExecute pass the first progress string and the result to onProgress
 * and onfinish on the UI thread. dissProgressUI is not called in this class.
 */
package com.draberia.sun.activity.base;

import android.os.AsyncTask;

public abstract class RequestTaskAbs extends AsyncTask<RequestTaskParam, String, ReturningBean> {

	public abstract ReturningBean doTask(RequestTaskParam param);
	
	@Override
	protected ReturningBean doInBackground(RequestTaskParam... params)
	{
		// Only the first argument is used; execute with no argument makes params[0] throw
		// ArrayIndexOutOfBoundsException.
		return doTask(params[0]);
	}
	
	@Override
	protected void onPreExecute() {
		
		if(isShowProgressUI())
		{
			showProgressUI();
		}
	}
	
	@Override
	protected void onProgressUpdate(String... values)
	{
		// Only the first published string reaches onProgress.
		onProgress(values[0]);
	}

    @Override
    protected void onPostExecute(ReturningBean result) {
        onfinish(result);
    }

    protected abstract void showProgressUI();

    protected abstract void dissProgressUI();

    protected abstract void onProgress(String progressVauel);

    public abstract void onfinish(ReturningBean result);

	public abstract boolean isShowProgressUI();

	public abstract void setIsShowProgressUI(boolean isshow);

}
