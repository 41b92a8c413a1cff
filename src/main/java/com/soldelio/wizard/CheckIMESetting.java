/*
 * On creation, opens SetupWizardActivity with the string extra "imeenable" set to "true", without
 * finishing this activity.
 */
package com.soldelio.wizard;

import android.content.Intent;
import android.os.Bundle;

import com.soldelio.ime.BaseCheckContextActivity;

public class CheckIMESetting extends BaseCheckContextActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(CheckIMESetting.this, SetupWizardActivity.class);
        intent.putExtra("imeenable", "true");
        startActivity(intent);
    }
}
