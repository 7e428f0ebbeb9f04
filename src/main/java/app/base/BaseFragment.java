/*
 * Abstract fragment base that logs each lifecycle callback along with the fragment instance and
 * offers canContinue, a guard that subclasses can check before touching the host activity, for
 * example after asynchronous work. The lifecycle overrides only log and delegate to Fragment.
 */
package app.base;

import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseFragment extends Fragment {
    public static Logger logger = LoggerFactory.getLogger("BaseCompatFragment");


    /**
     * Returns false as soon as one check fails, in this order: the fragment is being removed or is
     * detached, the host activity is null or finishing, or the activity is already destroyed. It
     * returns true only when every check passes.
     */
    public boolean canContinue() {
        if (isRemoving() || isDetached()) {
            logger.warn("canContinue return false: fragment is null or is not show");
            return false;
        }
        Activity activity = getActivity();
        // A finishing activity may still be alive, so isFinishing catches a teardown that has
        // begun but not yet completed.
        if (activity == null || activity.isFinishing()) {
            logger.warn("canContinue return false: activity is null Or isFinishing");
            return false;
        }
        // Activity.isDestroyed exists only from API level 17, JELLY_BEAN_MR1, so on older devices
        // the guard relies on the earlier checks alone.
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
            if (activity.isDestroyed()) {
                logger.warn("canContinue return false, SDK_INT={}", Build.VERSION.SDK_INT);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        logger.info("onActivityCreated={}, savedInstanceState={}", this, savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.info("onActivityResult={}, requestCode={},resultCode={},data={}", this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        logger.info("onAttach={}, context={}", this, context);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.info("onCreate={}, savedInstanceState={}", this, savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.info("onCreateView={}, container={}, savedInstanceState={}", this, container, savedInstanceState);
        // Returns the superclass's view unchanged; the base Fragment returns null unless a layout
        // was passed to its constructor.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        logger.info("onDestroy={}", this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        logger.info("onDestroyView={}", this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        logger.info("onDetach={}", this);
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logger.info("onHiddenChanged={},hidden={}", this, hidden);
    }

    @Override
    public void onPause() {
        logger.info("onPause={}", this);
        super.onPause();
    }

    @Override
    public void onResume() {
        logger.info("onResume={}", this);
        super.onResume();
    }

    @Override
    public void onStart() {
        logger.info("onStart={}", this);
        super.onStart();
    }
}
