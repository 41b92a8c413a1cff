/*
 * Shows a list in a RecyclerView and fills it from LiveData of StatefulResource lists, with
 * loading and message child fragments stacked in the same container. Subclasses supply the layout,
 * layout manager, adapter and LiveData. onCreateView sets up the RecyclerView, and
 * onActivityCreated then builds the manager, the adapter and the child fragments. Loading starts
 * in reloadPageData, which runs from onResume, from the first visible setUserVisibleHint and from
 * the retry click, and it is skipped once the adapter holds items. One shared observer turns each
 * resource into new adapter items or a delayed error message.
 */
package com.soldelio.base.view;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.network.StatefulResource;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.ui.skinui.MessageFragment;
import com.soldelio.utilities.CommonUtils;

import java.util.List;

/**
 * recycler fragment with data observing support.
 */

public abstract class RecyclerViewFragment<A extends RecyclerViewAdapter, T extends RecyclerView.LayoutManager, U>
        extends Fragment {

    private static final String logTag = RecyclerViewFragment.class.getSimpleName();

    protected RecyclerView recyclerView;


    /**
     * Created in onActivityCreated; reloadPageData treats null as not ready yet and a non-zero
     * item count as already loaded.
     */
    A adapter;

    protected LoadingFragment loadingFragment;

    protected MessageFragment messageFragment;

    ///////////////////////////////////////////////////////////////////////////
    // Life cycles.
    ///////////////////////////////////////////////////////////////////////////

    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup ignored,
                                   final Bundle savedInstanceState) {
        // Inflated with a null parent, so the ignored container plays no part in layout params.
        // The layout must hold a view with id recycler_view, and onActivityCreated also adds child
        // fragments into fl_container.
        ViewGroup fragmentContainer =
                (ViewGroup) View.inflate(getContext(), getLayoutResId(), null);

        recyclerView = (RecyclerView) fragmentContainer.findViewById(R.id.recycler_view);

        CommonUtils.hideKeyboard(getActivity());

        // Clear the current focus once the user starts dragging the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                // Only the start of a user drag clears focus; settling and idle changes leave it
                // alone.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    final View focus = getActivity().getCurrentFocus();
                    if (null != focus) {
                        focus.clearFocus();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int offsetX, final int offsetY) {
                super.onScrolled(recyclerView, offsetX, offsetY);

            }
        });

        return fragmentContainer;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so recyclerView is already assigned when the manager and
        // adapter are attached.
        T manager = createLayoutManager();
        recyclerView.setLayoutManager(manager);

        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        // Replaces the field's default text with the localized string that showErrorView displays.
        errorMessage = getString(R.string.loading_failed_check_network);

        loadingFragment = new LoadingFragment();
        messageFragment = new MessageFragment();

        // A retry tap on the message fragment reruns reloadPageData, which still loads only while
        // the adapter is empty.
        this.messageFragment.addOnClickListener(new LocalMessageFragmentOnClickListener());

        // Children already registered under these tags are removed in the same transaction that
        // adds the fresh ones, so each tag names a single child.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment oldLoading = getChildFragmentManager().findFragmentByTag("loading_fragment");
        if (null != oldLoading) {
            transaction.remove(oldLoading);
        }
        Fragment oldMessage = getChildFragmentManager().findFragmentByTag("message_fragment");
        if (null != oldMessage) {
            transaction.remove(oldMessage);
        }
        transaction.add(R.id.fl_container, loadingFragment, "loading_fragment");
        transaction.add(R.id.fl_container, messageFragment, "message_fragment");

        // commit schedules the transaction rather than running it at once.
        transaction.commit();
    }

    protected abstract T createLayoutManager();

    protected abstract int getLayoutResId();

    /**
     * The raw LiveData is observed by dataObserver, so it must emit StatefulResource<List<U>>
     * values.
     */
    protected abstract LiveData createLiveData();

    protected abstract A createAdapter();

    @Override
    public void onResume() {
        super.onResume();
        // Each resume retries only while the list is still empty; see the guard in reloadPageData.
        reloadPageData();
    }

    private final class LocalMessageFragmentOnClickListener implements MessageFragment.MessageFragmentOnClickListener {
        @Override
        public final void onRetryClick() {
            reloadPageData();
        }
    }

    private void reloadPageData() {
        // Returns early when the fragment is not marked visible, when no adapter exists yet, or
        // when the adapter already has items. Example: a visible fragment with 0 items goes on to
        // load, but with 3 items it returns at once, so later resumes don't reload.
        if (!getUserVisibleHint() || null == adapter || adapter.getItemCount() > 0) {
            if (SLog.isLogEnabled()) {
                SLog.verbose(logTag, "reloadPageData, skip while data has been loaded or no adapter.");
            }
            return;
        }
        try {
            // Detaching the observer from the previous LiveData stops the old source from
            // delivering into the adapter once a new one replaces it.
            if (null != liveData) {
                // first remove the observer.
                liveData.removeObserver(dataObserver);
            }

            liveData = createLiveData();

            // The guard above already required an empty adapter, so this normally takes the else
            // branch and shows the loading view.
            if (recyclerView.getAdapter().getItemCount() > 0) {
                if (SLog.isLogEnabled()) {
                    SLog.warn(logTag, "showRefreshingViews, skip while data has been loaded before.");
                }
            } else {
                loadingFragment.showLoading(false);
            }
            messageFragment.hideMessage();

            // Observation is bound to this fragment's lifecycle, so changes are delivered only
            // while it is at least started.
            liveData.observe(this, dataObserver);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (SLog.isLogEnabled()) {
                SLog.error(logTag, "unexpected exception: " + e.getMessage());
            }
        }
    }

    /**
     * Overrides must call super so the error view still appears.
     */
    @CallSuper
    protected void onDataUnavailable(final List<U> data) {
        showErrorView();
    }

    /**
     * Overrides must call super so the list is still updated.
     */
    @CallSuper
    protected void onDataSuccess(final List<U> data) {
        onDataChanged(data);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data presentation.
    ///////////////////////////////////////////////////////////////////////////
    private final Observer<StatefulResource<List<U>>> dataObserver =
            new Observer<StatefulResource<List<U>>>() {
                // LOADING does nothing and SUCCESS goes through onDataSuccess. Any other status
                // first passes its data to the adapter's transformItems: a null result counts as
                // unavailable, and a non-null list is shown just like success data.
                @Override
                public void onChanged(@Nullable final StatefulResource<List<U>> resource) {
                    if (null == resource) {
                        if (SLog.isLogEnabled()) {
                            SLog.verbose(logTag, "onChanged, skip null stateful resource " + resource);
                        }
                        return;
                    }

                    if (SLog.isLogEnabled()) {
                        SLog.verbose(logTag, "onChanged, "
                                + resource.status + ", " + resource.data + ", " + resource.message);
                    }

                    if (resource.status == StatefulResource.Status.LOADING) {
                        // Nothing to do while still loading.
                    } else if (resource.status != StatefulResource.Status.SUCCESS) {
                        if (SLog.isLogEnabled()) {
                            SLog.error(logTag, "onChanged: status is "
                                    + resource.status + ", " + resource.message);
                        }

                        List<U> transformed = adapter.transformItems(resource.data);
                        if (null == transformed) {
                            onDataUnavailable(resource.data);
                        } else {
                            onDataChanged(transformed);
                        }
                    } else {
                        onDataSuccess(resource.data);
                    }
                }
            };

    /**
     * Display data from the specific list, and show error views if necessary.
     *
     * @param list the specific data list to display as recycler items.
     */
    private void onDataChanged(@Nullable final List<U> list) {

        // The error view appears for a null list, or for an empty list while nothing is shown yet.
        // An empty list while items are already shown goes to setItems instead. Example: an empty
        // list with 5 items showing passes the empty list on and hides loading and message.
        if (null == list ||
                (list.isEmpty() && recyclerView.getAdapter().getItemCount() == 0)) {
            if (SLog.isLogEnabled()) {
                SLog.warn(logTag, "onDataChanged, with invalid data list.");
            }
            showErrorView();
        } else {
            if (SLog.isLogEnabled()) {
                SLog.info(logTag, "onDataChanged, data size: " + list.size());
            }
            // The items are applied in a posted runnable, so they land on a later pass of the UI
            // queue, while hide runs immediately.
            updateAdapterData(list);
            hide();

        }
    }

    /**
     * Set on the first visible hint so that setUserVisibleHint starts only one load; later loads
     * come from onResume or retry.
     */
    private boolean initialized = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!initialized && isVisibleToUser) {
            initialized = true;
            reloadPageData();
        }
    }

    /**
     * The current source; it is replaced on every load that passes the guard.
     */
    private LiveData liveData;

    private void hide() {
        loadingFragment.hideLoading();
        messageFragment.hideMessage();
    }


    /**
     * Used only until onActivityCreated replaces it with the localized string.
     */
    private String errorMessage = "Connection failed";

    private void showErrorView() {
        // The Handler uses the calling thread's looper and runs the body 500 ms later. Loading is
        // hidden then, and the message appears only if the adapter is still empty at that moment,
        // so data that arrives in between suppresses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingFragment.hideLoading();
                if (recyclerView.getAdapter().getItemCount() > 0) {
                    if (SLog.isLogEnabled()) {
                        SLog.warn(logTag, "showErrView, skip while data has been loaded before.");
                    }
                } else {
                    messageFragment.showMessage(errorMessage);
                }
            }
        }, 500);
    }

    private void updateAdapterData(final List<U> items) {
        // The runnable holds items and hands them to setItems when the RecyclerView's queued post
        // runs.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(items);
            }
        });
    }
}
