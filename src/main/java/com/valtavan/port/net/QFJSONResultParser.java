/*
 * Turns the raw response string of a network task into an object with Gson, using the Type from
 * getDefineType, and stores it in the task's handledResult. A result counts as successful only
 * when it is non-null and its code is "C0000"; success goes to the ResultStatusHandler, while Gson
 * failures and other codes go to onJSONResultErrorInOtherThread, which notifies the handler and
 * shows a tip on the UI thread. parse is called on a worker thread, so every UI step is posted
 * through the context, which must be a BaseActivity.
 */
package com.valtavan.port.net;

import android.content.Context;

import com.google.gson.Gson;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.DialogHelper;
import com.valtavan.common.util.MyLogger;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.port.model.PKTEnumInfoResult;
import com.valtavan.port.model.PKTRoomPagerResult;
import com.valtavan.port.util.TextHelper;

import java.lang.reflect.Type;

/**
 * JSON结果解析器。
 */
public class QFJSONResultParser extends ResultParser {
    private MyLogger mylogger = MyLogger.getLogger();

	public QFJSONResultParser(TaskBase taskBase) {
		super(taskBase);
	}


	/**
	 * Returns null here; parse and both type checks use whatever Type this method returns.
	 */
	public Type getDefineType() {
		return null;
	}


	public boolean isJSONResultSuccess() {
		boolean b = true;

		 String nameInfo = getDefineType().toString();

		//判断class 类型才能进行强制转换
		String tempName = nameInfo.substring(6, nameInfo.length());
        if ( tempName.equals(PKTRoomPagerResult.class.getName()))
		{
            PKTRoomPagerResult pktJYInfoResult = (PKTRoomPagerResult) taskBase.handledResult;

			if ( pktJYInfoResult == null
					||! "C0000".equals(pktJYInfoResult.getCode()) )
			{
				b = false;
			}
        }  else if ( tempName.equals(PKTEnumInfoResult.class.getName()))
        {
            ReturnResult pktJYInfoResult = (ReturnResult) taskBase.handledResult;

            if ( pktJYInfoResult == null
                    ||! "C0000".equals(pktJYInfoResult.getCode()) )
            {
                b = false;
            }
        }else {

            // Any other type is read as a QFJSONResult, so the handled result must be of that type
            // or a subclass.
            if (taskBase.handledResult == null
                    || !"C0000".equals(((QFJSONResult)
                    taskBase.handledResult).getCode())) {
                b = false;
            }
        }
		
		return b;
	}

    /**
     * Always false here, so the network-error branch in parse is reached only through an override.
     */
    public boolean isNetError() {
        return false;
    }


    /**
     * 结果处理接口。
     */
    ResultStatusHandler resultStatusHandler;

    /**
     * A fresh handler with no overridden callbacks is made on each parse, so success and error
     * notifications do nothing unless a subclass supplies its own.
     */
    protected ResultStatusHandler getResultStutusHandler() {
        return new ResultStatusHandler(context) {
        };
    }

    /**
     * 是否在结果错误时finish掉当前的Activity，true finish掉当前的Activity.
     *
     * @return
     */
    public boolean isErrorFinishActivity() {
        return false;
    }

    /**
     * 是否显示处理失败，当处理成功时不显示tip，处理失败时显示tip。
     *
     * @return true则显示处理失败tip，false则不显示
     */
    public boolean isShowErrorTip() {
        return true;
    }

    /**
     * JSON结果处理错误，任务失败。
     */
    public void onJSONResultErrorInOtherThread() {
        // The handler's error callback is posted to the UI thread before the tip runnable below,
        // so it runs first; resultStatusHandler must already be set, which parse does before any
        // call here.
        resultStatusHandler.onResultErroredInOtherThread();
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

				 String nameInfo = getDefineType().toString();
                //判断class 类型才能进行强制转换
                String tempName = nameInfo.substring(6, nameInfo.length());
				if ( tempName.equals(PKTRoomPagerResult.class.getName()))
				{
                    PKTRoomPagerResult pktJYInfoResult = (PKTRoomPagerResult) taskBase.
								handledResult;
					// The server's message is shown when present; an empty or missing one falls
					// back to the generic failure tip, which isShowErrorTip can suppress.
					if ( pktJYInfoResult != null
                            && !TextHelper.isEmpty(pktJYInfoResult.getMsg()) )
					{
                        DialogHelper.showTip(context.getApplicationContext(),
                                pktJYInfoResult.getMsg());
					}else {

						if (isShowErrorTip()) {
                            DialogHelper.showTip(context.getApplicationContext(),
									"处理失败");
						}
					}
                }  else if ( tempName.equals(
                        PKTEnumInfoResult.class.getName()))
                {
                    PKTEnumInfoResult pktJYInfoResult = (PKTEnumInfoResult) taskBase.
                            handledResult;
                    if ( pktJYInfoResult != null
                            && !TextHelper.isEmpty(pktJYInfoResult.getDesc()) )
                    {
                        DialogHelper.showTip(context.getApplicationContext(),
                                pktJYInfoResult.getDesc());
                    }else {

                        if (isShowErrorTip()) {
                            DialogHelper.showTip(context.getApplicationContext(),
                                    "处理失败");
                        }
                    }
                }else {
                    if (taskBase.handledResult != null
                            && !TextHelper.isEmpty(((QFJSONResult)
                            taskBase.handledResult).getMessage())) {
                        DialogHelper.showTip(context.getApplicationContext(),
                                ((QFJSONResult) taskBase.handledResult).getMessage());
                    } else {
                        if (isShowErrorTip()) {
                            DialogHelper.showTip(context.getApplicationContext(),
                                    "处理失败");
                        }
                    }
                }

                // Runs after the tip, so the message is queued before the activity closes; by
                // default the activity is never finished.
                if (isErrorFinishActivity()) {
                    ((BaseActivity) context).finish();
                }
            }
        });

    }

    /**
     * 网络错误。
     */
    public void onNetErrorInUiThread() {
        System.out.println("网络错误！");
        if (isShowErrorTip()) {
            DialogHelper.showTip(context.getApplicationContext(), ((QFJSONResult) taskBase.handledResult)
                    .getMessage());
        }
        if (isErrorFinishActivity()) {
            ((BaseActivity) context).finish();
        }
    }


	@Override
	public boolean parse(Context context, Object result) {
		super.parse(context, result);
		boolean isTaskSuccessed = false;
        resultStatusHandler = getResultStutusHandler();
		try {
			// The input must be a String; a Gson failure such as malformed text leaves
			// handledResult at its previous value and takes the error path before any success
			// check.
			taskBase.handledResult = new Gson().fromJson((String) result, getDefineType());
		} catch (Exception ex)
		{
			onJSONResultErrorInOtherThread();
			ex.printStackTrace();
			return isTaskSuccessed;
		}
        if ( isJSONResultSuccess() )
        {
            isTaskSuccessed = true;
            resultStatusHandler.onResultSuccessedInOtherThread();

        } else if (isNetError()){
            resultStatusHandler.onResultErroredInOtherThread();
            ((BaseActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onNetErrorInUiThread();
                }
            });
        } else {
				onJSONResultErrorInOtherThread();
        }
		return isTaskSuccessed;
	}
}
