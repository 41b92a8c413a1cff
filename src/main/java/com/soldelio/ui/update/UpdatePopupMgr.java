/*
 * Singleton that builds, shows and handles the update dialog. showPopup inflates the dialog into a
 * match-parent CustomPopupWindow anchored at the top-left of the given view. It keeps the config
 * in versionConfig for the click handlers and binds a dismiss callback that forwards to the
 * caller's listener and stamps the show time. The close, ignore and update actions each report an
 * event labelled by fromKeyboard, update the model and dismiss the dialog. dismiss releases both
 * the custom popup and the separately held IME popup.
 */
package com.soldelio.ui.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.soldelio.base.view.CustomPopupWindow;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.ImePopupWindow;
import com.soldelio.ui.ads.AdUtils;
import com.soldelio.utilities.SoftWareCheckUtils;

public class UpdatePopupMgr
{
    private static UpdatePopupMgr instance;
    /**
     * The config of the dialog now shown; the click handlers read it for the force check and the
     * update url.
     */
    public NewVersionConfig versionConfig;
    /**
     * Set by showPopup and cleared only by dismiss; while it is non-null, showPopup does nothing.
     */
    CustomPopupWindow popupWindow;
    /**
     * This class only dismisses and clears it; UpdateMgr.hasPendingPopup counts it as an open
     * popup.
     */
    public ImePopupWindow imePopup;

    /**
     * Chooses the source label in reportAction; UpdateActivity sets it to true, and nothing here
     * resets it.
     */
    public boolean fromKeyboard;

    UpdatePopupMgr()
    {

    }

    public static UpdatePopupMgr getInstance()
    {
        if (instance == null)
        {
            instance = new UpdatePopupMgr();
        }

        return instance;
    }

    private void dismissImePopup()
    {
        if (imePopup != null)
        {
            imePopup.dismiss();
            imePopup = null;
        }

    }

    /**
     * Nulling the window after dismissing it makes the next showPopup create a fresh
     * CustomPopupWindow through ensurePopup.
     */
    public final void dismiss()
    {
        if (popupWindow != null)
        {
            popupWindow.dismiss();
            popupWindow = null;
        }

        dismissImePopup();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // Closing stamps lastShowTime so UpdateMgr's intervals restart from now, and
                // labels the event exit for force types and close otherwise.
                case R.id.iv_update_close:
                    UpdateModel.getInstance().updateLastShowTime();

                    if (UpdateTypeHelper.getInstance().isForceUpdate(versionConfig))
                    {
                        reportAction("exit");
                    }
                    else
                    {
                        reportAction("close");
                    }
                    dismiss();
                    break;

                // Ignore sets ignored on the cached config and saves it. UpdateMgr consults
                // ignored only when neither isHardForceUpdate nor hasAnyUpdate holds, and a reply
                // with a new version replaces the cache with ignored false.
                case R.id.btn_update_ignore:
                    modelResponseAction();
                    reportAction("ignore");
                    dismiss();
                    break;

                case R.id.btn_update_udpate:
                    modelUpdateResponse(v.getContext());
                    reportAction("update");
                    dismiss();
                    break;

                // Header and dialog-body taps do nothing, but because these views have click
                // listeners they consume the tap, so it does not reach the root's closing
                // listener.
                case R.id.iv_update_header:
                    break;

                case R.id.rl_update_dialog:
                    break;

                default:
                    break;
            }
        }
    };

    public final void showPopup(ViewGroup decorView, final NewVersionConfig config, final CustomPopupWindow.OnDismissListener dismissListener)
    {
        // A second call while a popup is held is ignored, including its config and listener.
        if (popupWindow != null)
        {
            return;
        }

        ensurePopup(decorView.getContext());

        versionConfig = config;

        // Sizes are set on the window's fields before show, which places the window at the
        // anchor's top-left with no offset.
        popupWindow.setContentView(createView(decorView, config));
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT;
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT;

        popupWindow.show(decorView, Gravity.TOP | Gravity.LEFT, 0, 0);
        bindPopupDismissListener(popupWindow, dismissListener);
        // Every show that gets past the guard records a show event.
        reportAction("show");
    }

    public final View createView(ViewGroup container, final NewVersionConfig config)
    {
        // Inflated with the container for layout params but not attached; showPopup puts it into
        // the window.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.dialog_update, container, false);

        ImageView header = view.findViewById(R.id.iv_update_header);
        Glide.with(header).load(R.drawable.update_header).into(header);

        // The root fills the match-parent window, so a tap outside the dialog's clickable views
        // acts like the close button: it stamps lastShowTime, reports exit or close and dismisses.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UpdateModel.getInstance().updateLastShowTime();
                if (UpdateTypeHelper.getInstance().isForceUpdate(versionConfig))
                {
                    reportAction("exit");
                }
                else
                {
                    reportAction("close");
                }
                dismiss();
            }
        });

        ViewHolder holder = new ViewHolder(view);

        // Ignore is offered only for normal updates and the notice only for force updates; both
        // checks run before the null test below.
        if (UpdateTypeHelper.getInstance().isNormalUpdate(config))
        {
            holder.ignoreButton.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ignoreButton.setVisibility(View.GONE);
        }

        if (UpdateTypeHelper.getInstance().isForceUpdate(config))
        {
            holder.noticeText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.noticeText.setVisibility(View.GONE);
        }

        // A null config keeps the title and message text from the layout.
        if (config != null)
        {
            holder.titleText.setText(config.title);
            holder.messageText.setText(config.message);
        }

        return view;
    }

    /**
     * Looks up the dialog's views and wires the clickable ones to clickListener; as an inner class
     * it reaches that field of this manager.
     */
    class ViewHolder
    {
        View dialogView;
        ImageView closeButton;
        TextView updateButton;
        TextView ignoreButton;
        ImageView headerImage;
        TextView noticeText;
        TextView titleText;
        TextView messageText;

        public ViewHolder(View view)
        {
            dialogView = view.findViewById(R.id.rl_update_dialog);
            dialogView.setOnClickListener(clickListener);

            closeButton = view.findViewById(R.id.iv_update_close);
            closeButton.setOnClickListener(clickListener);

            updateButton = view.findViewById(R.id.btn_update_udpate);
            updateButton.setOnClickListener(clickListener);

            ignoreButton = view.findViewById(R.id.btn_update_ignore);
            ignoreButton.setOnClickListener(clickListener);

            headerImage = view.findViewById(R.id.iv_update_header);
            headerImage.setOnClickListener(clickListener);

            noticeText = view.findViewById(R.id.tv_update_notice);
            titleText = view.findViewById(R.id.tv_update_title);
            messageText = view.findViewById(R.id.tv_update_message);
        }
    }

    /**
     * Wraps a caller's listener for a platform PopupWindow; with a null listener, the show time is
     * not stamped either.
     */
    public static void bindDismissListener(PopupWindow popupWindow, final CustomPopupWindow.OnDismissListener dismissListener)
    {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                if (dismissListener != null)
                {
                    dismissListener.onDismiss();
                    // The caller's listener runs before the stamp, so it still sees the previous
                    // lastShowTime.
                    UpdateModel.getInstance().updateLastShowTime();
                }
            }
        });
    }

    /**
     * The same wrapping as bindDismissListener, stored in the CustomPopupWindow's dismissListener
     * field instead.
     */
    private static void bindPopupDismissListener(CustomPopupWindow popupWindow, final CustomPopupWindow.OnDismissListener dismissListener)
    {
        popupWindow.dismissListener = new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                if (dismissListener != null)
                {
                    dismissListener.onDismiss();
                    UpdateModel.getInstance().updateLastShowTime();
                }
            }
        };
    }

    /**
     * Every event carries its source, "keyboard" when fromKeyboard is set and "app" otherwise.
     */
    public final void reportAction(String action)
    {
        if (fromKeyboard)
        {
            EngineStaticsManager.addUpdateEvent(action, "keyboard");
        }
        else
        {
            EngineStaticsManager.addUpdateEvent(action, "app");
        }
    }

    /**
     * The window is created with the first anchor's context and reused until dismiss clears it;
     * insertBelowTop is set only at creation.
     */
    private void ensurePopup(final Context context)
    {
        if (popupWindow == null)
        {
            popupWindow = new CustomPopupWindow(context);
            popupWindow.insertBelowTop = true;
        }
    }

    /**
     * Flags the cached config, not versionConfig, as ignored; saveConfig still runs when no cache
     * exists, and then writes nothing.
     */
    private void modelResponseAction()
    {
        UpdateModel model = UpdateModel.getInstance();

        final NewVersionConfig config = model.getCachedConfig();

        if (config != null)
        {
            config.ignored = true;
        }

        model.saveConfig();
    }

    private void modelUpdateResponse(Context context)
    {
        if (versionConfig != null && context != null)
        {
            String url = versionConfig.url;
            Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            ComponentName componentName = SoftWareCheckUtils.findMarketComponent(context, intent);
            // Without Play services or a component, the intent is replaced by a plain view of the
            // config's url.
            if (!AdUtils.isPlayServicesAvailable(context) || componentName == null)
            {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK on both paths lets the start succeed when the view's context is not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            else
            {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(componentName);
            }
            // resolveActivity returns null when no installed app can handle the intent, and a
            // toast is shown instead of starting it.
            if (intent.resolveActivity(context.getPackageManager()) != null)
            {
                context.startActivity(intent);
            }
            else
            {
                Toast.makeText(context, context.getString(R.string.udpate_no_brower_notice), Toast.LENGTH_SHORT).show();
            }
        }

    }

}
