/*
 * A transparent full-screen dialog that shows the stored count from BillingConfigStorage and
 * offers a close button and a gain-more button. The gain-more button is wired only when
 * rewardListener is set before onCreate runs. onCreate runs once, when the dialog is first shown,
 * so a listener set after that has no effect.
 */
package com.soldelio.billing.UI;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;

public class FullScreenDialog extends Dialog
{
    public TransRewardActionListener rewardListener;
    public FullScreenDialog(@NonNull Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trans_rewards);
        Window win = getWindow();
        // The transparent window background together with the MATCH_PARENT layout lets the
        // inflated layout cover the whole screen.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView view = findViewById(R.id.tv_reward_count);
        view.setText(String.valueOf(BillingConfigStorage.getInstance().loadTransCount()));
        // When rewardListener is null, the gain-more button gets no click handler and tapping it
        // does nothing.
        if (rewardListener != null)
        {
            findViewById(R.id.btGainMore).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The listener runs first, then the dialog closes, and only then is the static
                    // counter in EngineStaticsManager incremented.
                    rewardListener.onGainMore();
                    dismiss();
                    EngineStaticsManager.pendingCountB307++;
                }
            });
        }
        // The close button only dismisses the dialog; no listener is told and no counter changes.
        findViewById(R.id.btClose).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
    }
}
