package com.drabelix.invitationmaker.weddingcard.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** Edit text used by the add-text dialog. */
public class FitEditText extends AppCompatEditText {
    public FitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
