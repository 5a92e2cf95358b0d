package thirdlib.com.avast.android.dialogs.core;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Collects the arguments of a BaseDialogFragment and shows it.
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

    public static final String DEFAULT_TAG = "wheel_picker_dialog";

    protected final Context mContext;
    protected final FragmentManager mFragmentManager;
    protected final Class<? extends BaseDialogFragment> mClass;
    protected final Bundle mArgs = new Bundle();
    private Fragment mTargetFragment;
    private boolean mCancelable = true;

    public BaseDialogBuilder(Context context, FragmentManager fragmentManager,
                             Class<? extends BaseDialogFragment> clazz) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mFragmentManager = fragmentManager;
        mClass = clazz;
    }

    protected abstract T self();

    /** Code the listeners get back with the result. */
    public T setRequestCode(int requestCode) {
        mArgs.putInt(BaseDialogFragment.ARG_REQUEST_CODE, requestCode);
        return self();
    }

    /** A fragment that listens to the dialog (the activity listens anyway). */
    public T setTargetFragment(Fragment fragment, int requestCode) {
        mTargetFragment = fragment;
        return setRequestCode(requestCode);
    }

    public T setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return self();
    }

    public BaseDialogFragment show() {
        BaseDialogFragment fragment = (BaseDialogFragment) Fragment.instantiate(mContext, mClass.getName(), mArgs);
        if (mTargetFragment != null) {
            fragment.setTargetFragment(mTargetFragment, mArgs.getInt(BaseDialogFragment.ARG_REQUEST_CODE));
        }
        fragment.setCancelable(mCancelable);
        fragment.show(mFragmentManager, DEFAULT_TAG);
        return fragment;
    }
}
