/*
 * Shows the locally stored skins in a two-column grid and handles tap, long press and the
 * long-press option dialog. The list lives in SkinListAccessor, which mirrors SkinStorage;
 * loadSkin and reloadAll only ask storage to reload, and the LiveData observers registered in
 * onActivityCreated refresh the adapter and the loading and message child fragments when storage
 * reports back. A tap applies the skin through the host activity, and a long press stores the
 * card's model in selectedModel before opening SkinCardDialog, whose choice comes back to
 * itemSelectListener. onCreateView must run before onActivityCreated, since the latter uses the
 * recycler view and child fragments built there.
 */
package com.soldelio.ui.skinui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.base.glide.AssetsHelper;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.skin.Package_Change_Receiver;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin.ThemeUtils;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.ui.newsetting.LocalPageActivity;
import com.soldelio.ui.newsetting.ViewPagerViewModel;
import com.soldelio.ui.skinui.custom.CustomSkinActivity;
import com.soldelio.ui.skinui.custom.CustomSkinActivity$EditThemeInfo;
import com.soldelio.ui.skinui.interfaces.IApplyTheme;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.CompatibilityUtils;
import com.soldelio.utilities.DialogUtils;

/**
 * 列表加载
 */
public class SkinFragment extends Fragment {

    public RecyclerView recyclerView;

    private RequestOptions requestOptions;
    /**
     * Owns the in-memory list the adapter reads; it is refreshed from storage by the observer that
     * observeSkins registers.
     */
    final SkinListAccessor listAccessor = new SkinListAccessor();

    /**
     * True between onCreateView and onDestroyView; loadSkin does nothing outside that window.
     */
    private boolean viewCreated;

    private SkinCardDialog cardDialog;
    /**
     * The model last long-pressed; itemSelectListener acts on it, because the dialog reports only
     * the chosen action code.
     */
    private SkinInfoModel selectedModel;
    LoadingFragment loadingFragment;
    MessageFragment messageFragment;

    /**
     * 长按事件
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            v.getTag(R.id.skin_item_tag_key0);
            // The model is attached to the item view in onBindViewHolder; a view without one is
            // ignored.
            final SkinInfoModel skin = (SkinInfoModel) v.getTag(R.id.skin_item_tag_key1);
            if (skin == null) {
                return true;
            }
            // Type "0" marks a built-in skin, which gets a message instead of the option dialog.
            if ("0".equals(skin.type)) {
                /* 无法删除内置主题 */
                DialogUtils.showMessageDialog(getActivity(), getString(R.string.dialog_skin_delete_default));
                return true;
            }

            // Option bits, matching the action codes passed to createItemView and tested in
            // itemSelectListener: 1 delete, 2 edit, 4 share. Edit and share exclude each other;
            // for example a type "2" skin that is not in use gets 3, showing Edit and Delete.
            int options = 0;

            // 当前使用的主题不提供删除选项
            if (TextUtils.isEmpty(SoldelioSkin.getCurrentSkinId()) || !SoldelioSkin.getCurrentSkinId().equals(skin.title)){
                options |= 1;
            }
            if ("2".equals(skin.type)) {
                options |= 2;
            } else {
                options |= 4;
            }

            selectedModel = skin;
            SkinCardDialog dialog = cardDialog;
            // The dialog and its container are built on the first long press and reused; the
            // container gets 12 dp padding at top and bottom, e.g. 36 px at density 3.
            if (dialog.dialog == null) {
                dialog.container = new LinearLayout(dialog.context);
                dialog.container.setOrientation(LinearLayout.VERTICAL);
                dialog.container.setBackgroundColor(0);
                dialog.container.setPadding(0,
                        Math.round(dialog.context.getResources().getDisplayMetrics().density * 12.0F), 0,
                        Math.round(dialog.context.getResources().getDisplayMetrics().density * 12.0F));
                CompatibilityUtils.setBackground(dialog.container,
                        ContextCompat.getDrawable(dialog.context, R.drawable.skin_loading_bkg));
                dialog.dialog = new AlertDialog.Builder(dialog.context)
                        .setCancelable(true)
                        .setView(dialog.container)
                        .create();
                dialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            // Rows from the previous long press are cleared so they do not pile up; new rows are
            // added in the order share, edit, delete.
            dialog.container.removeAllViews();
            // 分享
            if ((options & 4) != 0) {
                View itemView = dialog.createItemView(
                        dialog.context.getResources().getString(R.string.skin_card_dlg_item_title_share), 4);
                dialog.container.addView(itemView);
            }
            // 编辑
            if ((options & 2) != 0) {
                View itemView = dialog.createItemView(
                        dialog.context.getResources().getString(R.string.skin_card_dlg_item_title_edit), 2);
                dialog.container.addView(itemView);
            }
            // 删除
            if ((options & 1) != 0) {
                View itemView = dialog.createItemView(
                        dialog.context.getResources().getString(R.string.skin_card_dlg_item_title_delete), 1);
                dialog.container.addView(itemView);
            }
            dialog.dialog.show();
            // The width is applied after show(), at 77.8% of the screen width, e.g. 840 px on a
            // 1080 px wide screen.
            dialog.dialog.getWindow().setLayout(
                    Math.round(dialog.context.getResources().getDisplayMetrics().widthPixels * 0.778F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return true;
        }
    };
    /**
     * 单击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SkinInfoModel model = (SkinInfoModel) v.getTag(R.id.skin_item_tag_key1);
            if (model == null) {
                return;
            }
            // The skin title serves as its id for statistics, for applying and for comparison with
            // the current skin id.
            final String skinId = model.title;

            EngineStaticsManager.addSkinCount(skinId, "", EngineStaticsManager.SkinEvent.APPLY);

            // The host activity must implement IApplyTheme, or this cast throws a
            // ClassCastException.
            if (getActivity() != null) {
                ((IApplyTheme) getActivity()).applyTheme(skinId, "local");
            }

            EngineStaticsManager.themeEnabledCount++ ;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Shared by every Glide load in the adapter: full disk caching, with the default skin
        // image shown while loading and on failure.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.skin_default)
                .placeholder(R.drawable.skin_default);

        cardDialog = new SkinCardDialog(getContext());
        // itemSelectListener is a field initializer, so it already exists when this runs.
        cardDialog.selectListener = itemSelectListener;

        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = View.inflate(getContext(), R.layout.fragment_local_skin,null);
        recyclerView = view.findViewById(R.id.recycler_view);
        CommonUtils.setupWindow(getActivity());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any focused view loses focus as soon as the user starts dragging the grid.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    View focusView = getActivity().getCurrentFocus();
                    if (focusView != null){
                        focusView.clearFocus();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        loadingFragment = new LoadingFragment();
        messageFragment = new MessageFragment();
        // The retry button reloads the full, unfiltered list.
        messageFragment.addOnClickListener(new MessageFragment.MessageFragmentOnClickListener() {
            @Override
            public void onRetryClick() {
                reloadAll();
            }
        });

        viewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered through the accessor after its own list observer, so the accessor's list is
        // refilled before notifyDataSetChanged runs; true means the list loaded, false shows the
        // failure tips.
        listAccessor.observeSkins(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                if (success) {
                    if (loadingFragment != null) {
                        loadingFragment.dismiss();
                    }
                    if (messageFragment != null) {
                        messageFragment.hideMessage();
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                else {
                    if (loadingFragment != null) {
                        loadingFragment.dismiss();
                    }
                    if (messageFragment != null) {
                        messageFragment.showMessage(getString(R.string.skin_ssf_failure_tips));
                    }
                    if (!isDetached()) {
                        getActivity();
                    }
                }
            }
        });

        //注册LiveData观察者，收到主题id后应用该主题
        SkinListAccessor.getFilterLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@android.support.annotation.Nullable String s) {

                // An empty or null id is ignored; otherwise the id is counted and applied the same
                // way as a tap.
                if (!TextUtils.isEmpty(s)){
                    EngineStaticsManager.addSkinCount(s, "", EngineStaticsManager.SkinEvent.APPLY);

                    if (getActivity() != null) {
                        ((IApplyTheme) getActivity()).applyTheme(s, "local");
                    }
                }

            }
        });

        // Two columns; the adapter reads listAccessor.skins directly, so it shows whatever the
        // accessor holds at bind time.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(new SkinAdapter());

        // Loading and message fragments left in the child manager, e.g. restored after recreation,
        // are removed before the new pair is added, so only one of each sits in fl_container.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment old : getChildFragmentManager().getFragments()) {
            if (old instanceof LoadingFragment || old instanceof MessageFragment) {
                transaction.remove(old);
            }
        }
        transaction.add(R.id.fl_container, loadingFragment);
        transaction.add(R.id.fl_container, messageFragment);
        transaction.commit();

        Bundle args = getArguments();
        // A "skin_id" argument limits the load to that skin; without it every skin is loaded.
        String skinId = args != null ? args.getString("skin_id") : null;
        if (skinId == null) {
            reloadAll();
        }
        else {
            loadSkin(skinId);
        }

        // 获取 viewpager 的不同滑动位置
        if (getActivity() instanceof LocalPageActivity) {
            // The ViewModel is scoped to the activity, so the same instance is seen by everything
            // that uses that activity.
            ViewPagerViewModel model = ViewModelProviders.of(getActivity()).get(ViewPagerViewModel.class);
            model.page.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer page) {
                    if (loadingFragment != null) {
                        // The value is halved with integer division, e.g. 301 gives a bottom
                        // margin of 150.
                        loadingFragment.setContentBottomMargin(page / 2);
                    }
                    if (messageFragment != null) {
                        messageFragment.setContentBottomMargin(page / 2);
                    }
                }
            });
        }

    }



    /**
     * Requests a storage reload filtered to one skin; the result arrives through the observers,
     * not as a return value, and the call is ignored when no view exists.
     */
    public final void loadSkin(String skinId) {
        if (!viewCreated) {
            return;
        }

        hideStatusViews();

        SkinListAccessor.setFilter(skinId);

    }

    /**
     * Requests a reload with no filter, hiding the status views first; results arrive through the
     * same observers.
     */
    public final void reloadAll() {
        if(listAccessor == null){
            return;
        }

        hideStatusViews();

        SkinListAccessor.clearFilter();
    }

    /**
     * Hides both the loading indicator and any message before a new load starts.
     */
    private void hideStatusViews() {
        if (loadingFragment != null) {
            loadingFragment.setVisible(false);
        }
        if (messageFragment != null) {
            messageFragment.hideMessage();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared so later loadSkin calls are ignored while no view exists.
        viewCreated = false;
        super.onDestroyView();
    }


    /**
     * Reads listAccessor.skins directly, so every change to that list must be followed by a notify
     * call, as the observer and the delete path do.
     */
    class SkinAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder skinViewHolder = (ViewHolder) holder;
            SkinInfoModel model = listAccessor.skins.get(position);

            // Holder and model are tagged on the item view so the shared click and long-click
            // listeners can find them.
            skinViewHolder.itemView.setTag(R.id.skin_item_tag_key0, skinViewHolder);
            skinViewHolder.itemView.setTag(R.id.skin_item_tag_key1, model);
            if (model != null) {
                bindSelection(skinViewHolder, model);
                // The preview URL comes from getSkinUrl and is wrapped by AssetsHelper before
                // Glide loads it with the shared options.
                Glide.with(SkinFragment.this)
                        .load(AssetsHelper.wrapUrl(SkinListAccessor.getSkinUrl(model))).apply(requestOptions)
                        .into(skinViewHolder.skinImage);
            }
        }

        @Override
        public int getItemCount() {
            return listAccessor.skins.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_skin_card_2_7, parent, false);

            ViewHolder viewHolder = new ViewHolder(itemView);
            // Listeners are attached once per holder; the model they act on is read from the tags
            // at event time, so a recycled view acts on its latest bound model.
            viewHolder.itemView.setOnClickListener(clickListener);
            viewHolder.itemView.setOnLongClickListener(longClickListener);
            return viewHolder;
        }
    }

    /**
     * 列表内容项长按后展示的多个选项对应的事件
     */
    private SkinCardDialog.OnItemSelectListener itemSelectListener
            = new SkinCardDialog.OnItemSelectListener() {
        @Override
        public void onItemSelected(int action) {
            // selectedModel was set by the long press that opened the dialog; action is one of the
            // codes 1, 2 or 4 given to createItemView.
            final SkinInfoModel skinInfoModel = selectedModel;
            if (skinInfoModel == null) {
                return;
            }

            // 编辑
            if (action == 2) {
                // Edit info is built from the model; the file name is the title plus ".ssf", e.g.
                // "ocean" gives "ocean.ssf".
                CustomSkinActivity$EditThemeInfo info = new CustomSkinActivity$EditThemeInfo();
                info.skinId = skinInfoModel.title;
                info.fileName = skinInfoModel.title + ".ssf";
                info.previewPath = skinInfoModel.previewPath;
                info.filePath = skinInfoModel.filePath;
                Intent intent = new Intent(SkinFragment.this.getContext(), CustomSkinActivity.class);
                intent.putExtra("edit_info", info);
                startActivity(intent);

                EngineStaticsManager.editCustomThemeCount++ ;
            }
            // 分享
            else if (action == 4) {
                // A source of "2" shares the skin's shareUrl; any other skin is shared by its
                // title.
                if (skinInfoModel.source != null && skinInfoModel.source.equals("2")) {
                    CommonUtils.shareSkinUrl(SkinFragment.this, skinInfoModel.shareUrl);
                }
                else {
                    CommonUtils.shareSkin(SkinFragment.this, skinInfoModel.title);
                }
            }
            // 删除
            else if (action == 1) {
                final String skinId = skinInfoModel.title;

                // The file path comes from the accessor's map; it is null when the title is not
                // mapped.
                final String path = listAccessor.skinMap.get(skinId) == null ? null : listAccessor.skinMap.get(skinId).filePath;

                SkinStorage.getInstance();
                // Package skins are uninstalled first; the delete then waits for
                // Package_Change_Receiver to report through the handler set below.
                if (SkinStorage.isPackageSkin(skinInfoModel.title, false)) {
                    SkinStorage storage = SkinStorage.getInstance();
                    ThemeUtils.uninstallTheme(skinInfoModel.title, storage.context);
                    Package_Change_Receiver.setPendingPackage(skinInfoModel.title);
                    // The Handler is bound to the looper of the current thread, so handleMessage,
                    // and the adapter update in it, run on that thread.
                    Package_Change_Receiver.setHandler(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // Only a message with what 0 goes on, and the skin in use is not
                            // deleted here.
                            if (msg.what == 0 && !SoldelioSkin.getCurrentSkinId().equals(skinInfoModel.title)) {
                                SoldelioSkin.releaseSkin(skinInfoModel.title);
                                if (SkinStorage.getInstance().deleteSkin(skinInfoModel.title, path)) {
                                    int position = listAccessor.removeSkin(skinId);
                                    if (position != -1) {
                                        recyclerView.getAdapter().notifyItemRemoved(position);
                                    }

                                    // 统计卸载主题个数
                                    EngineStaticsManager.addSkinCount(skinInfoModel.title, "", EngineStaticsManager.SkinEvent.DELETE);
                                }
                            }
                        }
                    });

                }
                else {
                    // The skin is released before its files are deleted; list, adapter and
                    // statistics change only when deleteSkin reports success.
                    SoldelioSkin.releaseSkin(skinInfoModel.title);

                    if (SkinStorage.getInstance().deleteSkin(skinInfoModel.title, path)) {
                        // A position of -1 means the title was not in the list, so no item removal
                        // is signalled.
                        int position = listAccessor.removeSkin(skinId);
                        if (position != -1) {
                            recyclerView.getAdapter().notifyItemRemoved(position);
                        }

                        // 统计卸载主题个数
                        EngineStaticsManager.addSkinCount(skinInfoModel.title, "", EngineStaticsManager.SkinEvent.DELETE);
                    }
                }
            }
        }
    };


    /**
     * 根据当前使用的主题设置选中状态
     *
     * @param skinHolder
     * @param skin
     */
    public static void bindSelection(ViewHolder skinHolder, SkinInfoModel skin) {
        // A card is selected when the current skin id is non-empty and equals the model's title;
        // with current id "A", only the card titled "A" gets setSeled(true).
        if(!TextUtils.isEmpty(SoldelioSkin.getCurrentSkinId()) && SoldelioSkin.getCurrentSkinId().equals(skin.title)){
            skinHolder.borderView.setSeled(true);
        }else {
            skinHolder.borderView.setSeled(false);
        }
    }

    /**
     * 主题卡片的ViewHolder，热门、键音、动画背景和时间标记均隐藏
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * The view with id skin_card_layout in the item layout must implement BorderState, such as
         * SkinCardLayout or SkinSeledBorderLayout.
         */
        private BorderState borderView;
        private ImageView skinImage;

        public ViewHolder(View itemView) {
            super(itemView);
            skinImage = itemView.findViewById(R.id.iv_skin);
            borderView = itemView.findViewById(R.id.skin_card_layout);

            // INVISIBLE hides the four tag icons while keeping their space in the layout.
            itemView.findViewById(R.id.iv_hot_tag).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.iv_support_keytone).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.iv_support_anim_bg).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.iv_support_time).setVisibility(View.INVISIBLE);
        }

    }
}
