/*
 * Shows a list of JoinSurveyMenu entries as cards and routes card taps to the listener passed in
 * at construction. addMenus replaces the whole list, and onBindViewHolder hands each entry to its
 * holder. The holder keeps the entry so a tap can call its performMenuAction. changeClickabilityTo
 * writes the clickable flag on every listed entry, which lets the activity mute taps while paused.
 */
package co.renvetra.surveybot.presentation.joinSurvey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.renvetra.surveybot.R;

import java.util.ArrayList;
import java.util.List;

public class JoinSurveyMenuAdapter extends RecyclerView.Adapter<JoinSurveyMenuAdapter.MenuViewHolder> {

    public final JoinSurveyMenuSelectionListener menuSelectionListener;
    public final List<JoinSurveyMenu> menuOptions;

    public JoinSurveyMenuAdapter(@NonNull final JoinSurveyMenuSelectionListener menuSelectionListener) {
        this.menuSelectionListener = menuSelectionListener;
        this.menuOptions = new ArrayList<>();
    }

    /**
     * Clearing first means the call replaces rather than appends. An empty list leaves zero rows,
     * and a repeated entry shows up as two rows that share one clickable flag.
     */
    public void addMenus(@NonNull final List<JoinSurveyMenu> menuList) {
        menuOptions.clear();
        menuOptions.addAll(menuList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        // onCreateViewHolder ignores viewType, so every holder is built from the same card layout
        // and any holder can be recycled for any row.
        return 2; // used for only one card type
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Passing the parent with attachToRoot false lets the card take its layout params from the
        // RecyclerView without being added to it, since RecyclerView attaches rows itself.
        final View menuView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_menu_item, parent, false);
        return new MenuViewHolder(menuView, menuSelectionListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final MenuViewHolder holder, final int position) {
        holder.bind(menuOptions.get(position));
    }

    @Override
    public int getItemCount() {
        return menuOptions.size();
    }

    public void changeClickabilityTo(final boolean isClickable) {
        for (final JoinSurveyMenu menu : menuOptions) {
            menu.setIsClickable(isClickable);
        }
        notifyDataSetChanged();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.card_icon)
        @Nullable
        public ImageView menuLogo;

        @BindView(R.id.card_title)
        @Nullable
        public TextView menuTitleTextView;

        @BindView(R.id.card_subtitle)
        @Nullable
        public TextView menuSubtitleTextView;

        @BindView(R.id.card_base)
        @Nullable
        public CardView menuCardView;

        @Nullable
        public Context context;
        public final JoinSurveyMenuSelectionListener menuSelectionListener;
        public JoinSurveyMenu menu;

        public MenuViewHolder(@NonNull final View itemView, final JoinSurveyMenuSelectionListener menuSelectionListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.menuSelectionListener = menuSelectionListener;

            // Without a card view, the row neither listens for taps nor gets a context.
            if (menuCardView != null) {
                menuCardView.setOnClickListener(this);
                context = menuCardView.getContext();
            }
        }

        public void bind(@NonNull final JoinSurveyMenu menu) {
            // Kept so onClick knows which entry this recycled row currently shows, and each rebind
            // overwrites it.
            this.menu = menu;

            if (menuLogo != null) {
                menuLogo.setImageDrawable(menu.menuIcon(context));
            }

            if (menuTitleTextView != null) {
                menuTitleTextView.setText(menu.menuTitle(context));
                menuTitleTextView.setTextColor(menu.titleColor(context));
            }

            if (menuSubtitleTextView != null) {
                menuSubtitleTextView.setText(menu.menuSubtitle(context));
            }
        }

        @Override
        public void onClick(final View view) {
            // menu is null until the first bind, so a tap before binding does nothing.
            if (view != null && menu != null) {
                menu.performMenuAction(menuSelectionListener);
            }
        }
    }
}
