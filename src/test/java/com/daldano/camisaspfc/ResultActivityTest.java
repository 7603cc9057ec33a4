package com.daldano.camisaspfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** One test a job of ResultActivity, started as the screen before it would start it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultActivityTest {

    private static ResultActivity start(String name, String number, String year, String model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("Name", name).putExtra("Number", number).putExtra("year", year).putExtra("model", model);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static String text(ResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String latestDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void showsTheShirtOfTheYearAndModelWithNameAndNumber() {
        ResultActivity activity = start("RAI", "10", "2012", "Uniforme 1");
        TextView number = activity.findViewById(R.id.txtNumero);
        TextView outline1 = activity.findViewById(R.id.txtNumeroShadow1);
        TextView outline2 = activity.findViewById(R.id.txtNumeroShadow2);
        int darkRed = activity.getColor(R.color.dark_red);

        assertEquals(R.drawable.camisa12012, shadowOf(activity.findViewById(R.id.lotResult).getBackground()).getCreatedFromResId());
        assertEquals("RAI", text(activity, R.id.txtNome));
        assertEquals("10", number.getText().toString());
        assertEquals(darkRed, number.getCurrentTextColor());
        assertEquals(darkRed, ((TextView) activity.findViewById(R.id.txtNome)).getCurrentTextColor());
        // two outlines in two colours, none for the name
        assertEquals(View.VISIBLE, outline1.getVisibility());
        assertEquals(Paint.Style.STROKE, outline1.getPaint().getStyle());
        assertEquals(activity.getColor(R.color.white), outline1.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.black), outline2.getCurrentTextColor());
        assertEquals("10", outline2.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtNomeShadow).getVisibility());
        // the model's place and size, the outlines with the number
        ConstraintLayout.LayoutParams place = (ConstraintLayout.LayoutParams) number.getLayoutParams();
        assertEquals(0.32f, place.verticalBias, 0);
        assertEquals(0.68f, ((ConstraintLayout.LayoutParams) activity.findViewById(R.id.txtNome).getLayoutParams()).verticalBias, 0);
        assertEquals(number.getY(), outline2.getY(), 0);
        float scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
        assertTrue(number.getTextSize() / scaledDensity > 240);
        assertEquals(outline1.getTextSize(), number.getTextSize(), 0);
        assertEquals(String.valueOf((int) (number.getTextSize() / scaledDensity)), text(activity, R.id.txtNumberSize));
        assertEquals(String.valueOf((int) (((TextView) activity.findViewById(R.id.txtNome)).getTextSize() / scaledDensity)),
                text(activity, R.id.txtNameSize));
    }

    @Test
    public void emptyNameAndNumberShowTheDefaults() {
        ResultActivity activity = start("", "", "2020", "Uniforme 1");
        assertEquals(activity.getString(R.string.nome), text(activity, R.id.txtNome));
        assertEquals(activity.getString(R.string.numero), text(activity, R.id.txtNumero));
    }

    @Test
    public void noticesShowOnTheFirstStartAndTheFirstEditOnly() {
        ResultActivity activity = start("RAI", "10", "2020", "Uniforme 1");
        assertEquals(" Sucesso!", latestDialogTitle());
        start("RAI", "10", "2020", "Uniforme 1");
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        activity.findViewById(R.id.btnEdit).performClick();
        assertEquals("Atenção!", latestDialogTitle());
        activity.findViewById(R.id.btnCloseEdit).performClick();
        activity.findViewById(R.id.btnEdit).performClick();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void returnFinishesTheScreen() {
        ResultActivity activity = start("RAI", "10", "2020", "Uniforme 1");
        activity.findViewById(R.id.imbReturn).performClick();
        assertTrue(activity.isFinishing());
    }
}
