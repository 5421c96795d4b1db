/*
 * Shows a bottom sheet with a sort-type group (name, size, time) and an order group (ascending,
 * descending), preselected from the code that zzekv.getSortType returns for the activity. onCreate
 * sets the theme that onCreateDialog reads, and onCreateView finds and wires the buttons. Tapping
 * done turns the two checked buttons into one code from 1 to 6 and passes it to
 * listener.onSortSelected; done and cancel both dismiss the sheet.
 */
package gallery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.gms.internal.ads.zzekv;
import com.lannerix.iphone.gallery.fullhdgallary.R;

public class SortDialogFragment extends BottomSheetDialogFragment {
    public View rootView;
    public RadioGroup sortGroup;
    /**
     * Receives the chosen code; the no-arg constructor leaves it null, so it must be set before
     * done is tapped with a sort type checked.
     */
    public OnSortSelectedListener listener;
    public RadioGroup orderGroup;
    public RadioButton nameAscButton;
    public RadioButton nameDescButton;
    public RadioButton sizeAscButton;
    public RadioButton sizeDescButton;
    public RadioButton timeAscButton;
    public RadioButton timeDescButton;
    public RadioButton ascendingButton;
    public RadioButton descendingButton;

    public SortDialogFragment(){

    }
    public SortDialogFragment(OnSortSelectedListener listener) {
        this.listener = listener;

    }

    @SuppressLint("WrongConstant")
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // getTheme() holds the theme assigned in onCreate, so onCreate must run before this.
        Dialog dialog = new BottomSheetDialog(getContext(),getTheme());

        // The custom window background is applied only on API 23 and above; older versions keep
        // the theme's background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = dialog.getWindow();
            if (window != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                // The display height is read so the white layer can be pushed down by exactly one
                // screen height.
                window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                GradientDrawable emptyLayer = new GradientDrawable();

                Drawable insetDrawable = null;
                GradientDrawable whiteLayer = new GradientDrawable();
                whiteLayer.setShape(GradientDrawable.RECTANGLE);
                whiteLayer.setColor(getResources().getColor(R.color.white));
                // Layer 0 is an empty drawable and layer 1 is white; insetting layer 1's top by
                // heightPixels, say 2000 on a 2000-pixel-tall display, puts the white layer's top
                // 2000 pixels below the window's top.
                insetDrawable = new LayerDrawable(new Drawable[] { emptyLayer, whiteLayer });
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((LayerDrawable) insetDrawable).setLayerInsetTop(1, metrics.heightPixels);
                }
                window.setBackgroundDrawable(insetDrawable);
            }
        }

        return dialog;
    }
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style and theme are set here because onCreateDialog reads the theme when it builds the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.MyAlertDialogTheme);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.dialog_sort, container, false);

        sortGroup = rootView.findViewById(R.id.radio_button_group);
        orderGroup = rootView.findViewById(R.id.group_order);


        nameAscButton = rootView.findViewById(R.id.radio_Name_Asc);
        nameDescButton = rootView.findViewById(R.id.radio_Name_Des);
        sizeAscButton = rootView.findViewById(R.id.radio_Size_Asc);
        sizeDescButton = rootView.findViewById(R.id.radio_Size_Des);
        timeAscButton = rootView.findViewById(R.id.radio_Time_Asc);
        timeDescButton = rootView.findViewById(R.id.radio_Time_Dec);
        ascendingButton = rootView.findViewById(R.id.radio_ascending);
        descendingButton = rootView.findViewById(R.id.radio_descending);

       LinearLayout cancel = rootView.findViewById(R.id.btn_cancel);
        LinearLayout done = rootView.findViewById(R.id.btn_done);

        // Each stored code fixes one type button and one order button: 1 name ascending, 2 name
        // descending, 3 size descending, 4 size ascending, 5 time descending, 6 time ascending.
        // These match the codes the done button sends.
        int sortCode = zzekv.getSortType(getActivity());
        RadioButton selected = null;


        switch (sortCode) {
            case 1:
                nameAscButton.setChecked(true);
                selected = ascendingButton;
                break;
            case 3:
                sizeAscButton.setChecked(true);
                selected = descendingButton;
                break;
            case 5:
                timeAscButton.setChecked(true);
                selected = descendingButton;
                break;
            case 2:
                nameAscButton.setChecked(true);
                selected = descendingButton;
                break;
            case 4:
                sizeAscButton.setChecked(true);
                selected = ascendingButton;
                break;
            case 6:
                selected = timeAscButton;
                selected.setChecked(true);
                selected = ascendingButton;
                break;
            // Any other code checks name but no order button, so tapping done without touching the
            // order group reads no order and sends 2.
            default:
                selected = nameAscButton;
                break;
        }
        // Checks the order button picked in the switch, or the name button in the default case.
        selected.setChecked(true);

           done.setOnClickListener(v -> {
            int order = orderGroup.getCheckedRadioButtonId();
            int type = sortGroup.getCheckedRadioButtonId();
               // Any order other than the ascending button, including none checked, counts as
               // descending.
               boolean isAscending = order == R.id.radio_ascending;
               // Only the three Asc buttons are tested as types; if any other id is checked, no
               // code is sent, yet the sheet still dismisses.
               if (type == R.id.radio_Name_Asc) {
                   if (isAscending) {

                       listener.onSortSelected(1);
                   } else {
                       listener.onSortSelected(2);
                   }
               } else if (type == R.id.radio_Time_Asc) {
                   if (isAscending) {
                       listener.onSortSelected(6);
                   } else {
                       listener.onSortSelected(5);
                   }
               } else if (type == R.id.radio_Size_Asc) {
                   if (isAscending) {
                       listener.onSortSelected(4);
                   } else {
                       listener.onSortSelected(3);
                   }
               }



            dismiss();

        });

        // Cancel dismisses without calling the listener.
        cancel.setOnClickListener(v -> dismiss());

        return rootView;
    }



}
