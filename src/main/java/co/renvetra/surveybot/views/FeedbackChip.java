/*
 * A Material chip that shows a Model's adjective. Whenever its checked state changes, it flips the
 * model's isSelected flag, restyles itself to match and reports the change to an optional
 * listener. setModel must be called before the chip can be checked, because the change listener
 * reads the model without a null check.
 */
package co.renvetra.surveybot.views;

import android.content.Context;
import android.util.AttributeSet;

import co.renvetra.surveybot.R;

import com.google.android.material.chip.Chip;

public class FeedbackChip extends Chip {

    public Model model;
    public OnChipSelectionListener onChipSelectionListener;

    public FeedbackChip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from the constructor, so every chip starts with deselected colours. The model's flag is
     * flipped rather than copied from isChecked, so it stays in step with the chip only when both
     * start unselected, as a new Model does.
     */
    public final void init() {
        setStyleDeselected();
        this.setOnCheckedChangeListener((buttonView, isChecked) -> {
            model.toggleSelection();
            if (model.isSelected) {
                setStyleChecked();
                if (onChipSelectionListener != null) {
                    onChipSelectionListener.onChipSelected(model);
                }
            } else {
                setStyleDeselected();
                if (onChipSelectionListener != null) {
                    onChipSelectionListener.onChipDeselected(model);
                }
            }
        });
    }

    public void setModel(Model model) {
        this.model = model;
        // Only the label comes from the model; the chip's checked state and colours are not
        // updated to match model.isSelected.
        setText(model.adjective);
    }

    public void setOnChipSelectionListener(OnChipSelectionListener onChipSelectionListener) {
        this.onChipSelectionListener = onChipSelectionListener;
    }

    public final void setStyleChecked() {
        setTextColor(getResources().getColor(R.color.white));
        setChipBackgroundColorResource(R.color.chip_background_selected);
        setChipStrokeColorResource(R.color.chip_background_selected);
    }

    public final void setStyleDeselected() {
        setTextColor(getResources().getColor(R.color.chip_text_color));
        setChipBackgroundColorResource(R.color.white);
        setChipStrokeColorResource(R.color.chip_stroke);
    }

    /**
     * Holds one selectable option. isSelected starts false and changes only through
     * toggleSelection or direct writes to the public field.
     */
    public static class Model {
        public String id;
        public String adjective;
        public boolean isSelected;

        public Model(String id, String adjective) {
            this.id = id;
            this.adjective = adjective;
            isSelected = false;
        }

        public final void toggleSelection() {
            this.isSelected = !this.isSelected;
        }
    }

    public interface OnChipSelectionListener {
        void onChipSelected(Model model);

        void onChipDeselected(Model model);
    }
}
