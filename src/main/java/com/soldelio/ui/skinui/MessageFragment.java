/*
 * Message overlay for error and empty states, with an image, a message and summary text, and a
 * retry button. onCreateView inflates and styles the views; onActivityCreated then reads the
 * message from the arguments, or hides the overlay when there are none. setErrorType picks the
 * picture. Retry taps fan out to every registered listener. The list drops duplicates and is
 * cleared when the view or fragment is destroyed, unless the arguments set not_clear. Methods that
 * touch a view check it for null first, so calls made before onCreateView change nothing.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.utilities.CompatibilityUtils;
import com.soldelio.utilities.FontsHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {

    public View rootView;
    private TextView messageView;

    public TextView summaryView;
    public Button retryButton;
    private List<MessageFragmentOnClickListener> clickListeners = new ArrayList<>();
    private ImageView errorImage;
    private Context context;
    private View contentContainer;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The fragment is not kept across configuration changes, so a recreated one starts with an
        // empty listener list.
        setRetainInstance(false);
        rootView = View.inflate(getContext(), R.layout.fragment_message, null);

        // Initialize widgets
        messageView = (TextView) rootView.findViewById(R.id.tv_message);
        summaryView = (TextView) rootView.findViewById(R.id.tv_summary);
        errorImage = (ImageView) rootView.findViewById(R.id.iv_error);
        contentContainer = rootView.findViewById(R.id.content_container);

        rootView.setVisibility(View.VISIBLE);

        // Lock the whole view
        rootView.setOnClickListener(new View.OnClickListener() {
            // An empty handler still makes the root clickable, so taps stop here instead of
            // reaching views underneath.
            @Override
            public void onClick(View v) {
            }
        });

        retryButton = (Button) rootView.findViewById(R.id.btn_retry);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        retryButton.setText(getContext().getResources().getString(R.string.retry));
        // measure(0, 0) passes UNSPECIFIED in both directions, so the width is the natural size of
        // the retry text at 18 sp. A smaller layout width is widened to it.
        retryButton.measure(0, 0);
        int width = retryButton.getMeasuredWidth();

        if (retryButton.getLayoutParams() != null && retryButton.getLayoutParams().width < width) {
            retryButton.getLayoutParams().width = width;
        }
        // Only the measured width is kept; the button itself shows no text.
        retryButton.setText("");
        retryButton.setTypeface(FontsHelper.getInstance().getTypeface(getContext()));
        retryButton.getPaint().setAntiAlias(true);
        CompatibilityUtils.setBackground(retryButton, new RetryDrawable(getContext()));
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every registered listener is called, in the order it was added.
                for (MessageFragmentOnClickListener listener : clickListeners) {
                    listener.onRetryClick();
                }
            }
        });

        return rootView;
    }

    /**
     * The cast requires the container's layout params to be MarginLayoutParams.
     */
    public final void setContentBottomMargin(int bottomMargin) {
        if (contentContainer != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            contentContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initialize members
        context = getContext();

        // context is stored just above because setErrorType reads it, so that method needs this
        // step to have run. Without arguments, the overlay starts hidden and no message is set.
        Bundle bundle = getArguments();
        if (bundle == null) {
            hideMessage();
            return;
        }

        String message = bundle.getString("message");
        messageView.setText(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle bundle = getArguments();
        if (bundle == null) {
            clickListeners.clear();
            return;
        }

        // A missing not_clear key reads as false, so listeners are cleared unless the flag is
        // true.
        if (!bundle.getBoolean("not_clear")) {
            clickListeners.clear();
        }
    }

    public final void addOnClickListener(MessageFragmentOnClickListener listener) {
        // Adding the same listener twice keeps one entry, so it fires once per tap.
        if (!clickListeners.contains(listener)) {
            clickListeners.add(listener);
        }
    }

    public interface MessageFragmentOnClickListener {
        void onRetryClick();
    }

    public final void setErrorType(int errorType) {
        if (errorImage == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // Type 1 shows no_wireless, types 0 and 2 show server_error, 4 shows no_emojimakers and 3
        // shows detail_error; any other value leaves the current image.
        if (errorType == 1) {
            // From Lollipop on, Context.getDrawable loads the resource; older versions use
            // setImageResource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                errorImage.setImageDrawable(context.getDrawable(R.drawable.no_wireless));
            } else {
                errorImage.setImageResource(R.drawable.no_wireless);
            }
        } else if (errorType == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                errorImage.setImageDrawable(context.getDrawable(R.drawable.server_error));
            } else {
                errorImage.setImageResource(R.drawable.server_error);
            }
        } else if (errorType == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                errorImage.setImageDrawable(context.getDrawable(R.drawable.server_error));
            } else {

                errorImage.setImageResource(R.drawable.server_error);

            }
        } else if (errorType == 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                errorImage.setImageDrawable(context.getDrawable(R.drawable.no_emojimakers));
            } else {

                errorImage.setImageResource(R.drawable.no_emojimakers);

            }

            int titleTextSizePx = context.getResources()
                    .getDimensionPixelSize(R.dimen.message_title_size);
        } else if (errorType == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                errorImage.setImageDrawable(context.getDrawable(R.drawable.detail_error));
            } else {
                errorImage.setImageResource(R.drawable.detail_error);

            }
        }
    }

    public final void showMessage(String text) {
        if (messageView != null) {
            messageView.setText(text);
        }
        if (rootView != null) {
            // Showing sets VISIBLE while hideMessage uses INVISIBLE, so the overlay keeps its
            // layout space either way.
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /** Names other screens use for the members around. */
    public final void hide() {
        hideMessage();
    }

    /** Keeps the overlay clear of the collapsing header: its content moves up by offset. */
    public final void setOffset(int offset) {
        setContentBottomMargin(offset);
    }

    /**
     * Both setters add rather than replace, so earlier listeners keep firing.
     */
    public final void setOnClickListener(MessageFragmentOnClickListener listener) {
        addOnClickListener(listener);
    }

    public final void setOnMessageClickListener(MessageFragmentOnClickListener listener) {
        addOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public final void setRetryButtonVisibility(int visibility) {
        if (retryButton != null) {
            retryButton.setVisibility(visibility);
        }
    }

    public final void hideMessage() {
        if (messageView != null) {
            // Both texts are cleared so no old text remains when the overlay is shown again.
            messageView.setText(null);
        }
        if (summaryView != null) {
            summaryView.setText(null);
        }

        if (rootView != null) {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Same rule as onDestroy; clearing here too means listeners are dropped as soon as the
        // view goes, not only when the fragment does.
        Bundle bundle = getArguments();
        if (bundle == null) {
            clickListeners.clear();
            return;
        }

        if (!bundle.getBoolean("not_clear")) {
            clickListeners.clear();
        }
    }
}
