/*
 * Popup over the keyboard that lists translation languages as radio buttons in a RecyclerView with
 * one divider row. Its public view, adapter and listener fields are assigned from outside, and the
 * adapter's selectedLanguage decides which row shows as checked. A tap on a language records it as
 * selected and calls the listener's onLanguageSelected, then onSelectionDone.
 */
package com.soldelio.keyboard.translate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.translate.keyboard.LanguageModel;
import com.soldelio.keyboard.views.ImePopupWindow;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.utilities.FontsHelper;

import java.util.ArrayList;

public class TranslatePopup extends ImePopupWindow
{
    private static final String logTag = "TranslatePopup";

    public TranslatePopup(ImeViewGroup root)
    {
        super(1, root);
    }

    /** Shows the language list over the keyboard on the next layout pass. */
    public final void showPopup()
    {
        showDelayed(0L);
    }

    /**
     * contentText must have been assigned by the owner before this is called.
     */
    public final void setPopupText(String text)
    {
        contentText.setText(text);
    }

    public View anchorView, bodyView;
    public TextView contentText;
    public LanguageAdaptor languageAdaptor;
    /**
     * Shared with the adapter's radio buttons and with TranslatePopup$1; while it is null, taps in
     * the list do nothing.
     */
    public ListSelectListener selectListener;

    public interface ListSelectListener
    {
        void onLanguageSelected(LanguageModel model);

        void onSelectionDone();
    }

    /**
     * 选点回调方式
     * <p>
     * popup -> adapter -> click 回调 listener
     */
    public class LanguageAdaptor extends RecyclerView.Adapter
    {
        private Context context;
        public LanguageModel selectedLanguage;
        /**
         * Holds the divider's row index.
         */
        protected class Positions
        {
            public int dividerPosition;
        }

        private Positions positions = new Positions();
        private ArrayList<LanguageModel> languages;

        /**
         * dividerPosition is a row index in a list one row longer than languageModels, since the
         * divider takes a row of its own.
         */
        public LanguageAdaptor(Context context, ArrayList<LanguageModel> languageModels, int dividerPosition)
        {
            this.context = context;
            this.positions.dividerPosition = dividerPosition;
            languages = languageModels;
        }


        /**
         * View type 1 marks the divider row and type 0 a language row; onCreateViewHolder inflates
         * by the same numbers.
         */
        @Override
        public int getItemViewType(int position)
        {
            return position == positions.dividerPosition ? 1 : 0;
        }

        /**
         * Divider rows only get their height; language rows map back to the list skipping the
         * divider. Example: four languages with divider 2 show languages 0 and 1 in rows 0 and 1,
         * the divider in row 2, and languages 2 and 3 in rows 3 and 4. Any exception while binding
         * is caught and the row is left as bound so far.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
        {
            ViewHolder viewHolder = (ViewHolder) holder;
            try
            {
                int dividerPosition = positions.dividerPosition;

                if (position == dividerPosition)
                {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            context.getResources().getDimensionPixelOffset(R.dimen.translate_list_divider)
                    );
                    viewHolder.itemView.setLayoutParams(params);
                    return;
                }
                else
                {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            context.getResources().getDimensionPixelOffset(R.dimen.translate_language_list_height));
                    viewHolder.itemView.setLayoutParams(params);
                }

                LanguageModel model;
                if (position > dividerPosition)
                {
                    model = languages.get(position - 1);
                }
                else
                {
                    model = languages.get(position);
                }
                viewHolder.radioButton.setText(model.getLanguage());
                viewHolder.language = model.getLanguage();
                viewHolder.radioButton.setTag(model);

                // Selection is recorded only when a listener is set; other rows' checked state is
                // not refreshed here and changes only when they are bound again.
                viewHolder.radioButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        LanguageModel selectedModel = (LanguageModel) v.getTag();
                        if (selectListener != null)
                        {
                            selectListener.onLanguageSelected(selectedModel);
                            selectedLanguage = selectedModel;
                            selectListener.onSelectionDone();
                        }
                    }
                });

                // Compared by token ignoring case, so a different model with the same token still
                // shows as checked; selectedLanguage has to be set before binding.
                if (selectedLanguage.getToken().equalsIgnoreCase(model.getToken()))
                {
                    viewHolder.radioButton.setChecked(true);
                }
                else
                {
                    viewHolder.radioButton.setChecked(false);
                }
            }
            catch (Exception e)
            {

            }
        }

        /**
         * One row per language plus the divider.
         */
        @Override
        public int getItemCount()
        {
            return languages.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = null;
            if (viewType == 0)
            {
                view = LayoutInflater.from(parent.getContext())
                                     .inflate(R.layout.translate_radiogroup_list_item,
                                              parent, false);
            }
            else if (viewType == 1)
            {
                view = LayoutInflater.from(parent.getContext())
                                     .inflate(R.layout.translate_divider_layout,
                                              parent, false);
            }
            return new ViewHolder(view, viewType);
        }


        /**
         * Divider rows have no radio button; language rows get the helper's typeface and an
         * antialiased paint.
         */
        class ViewHolder extends RecyclerView.ViewHolder
        {
            private RadioButton radioButton;
            private String language;

            public ViewHolder(View itemView, int viewType)
            {
                super(itemView);
                if (viewType != 1)
                {
                    radioButton = (RadioButton) itemView.findViewById(R.id.dialog_item_radio);
                    radioButton.setTypeface(FontsHelper.getInstance().getTypeface(context));
                    radioButton.getPaint().setAntiAlias(true);
                }
            }
        }
    }
}
