/*
 * Shows the navigation drawer's rows, each built from a DrawerItem, and highlights one selected
 * row. createRowViewHolder caches the icon, title and notification views of each menu_drawer_row
 * layout. bindContents fills those views from the item's QMComponent when it has one, and
 * otherwise from the item's own title and icon resource. It also stores the views in instance
 * fields, and styleContents then applies the style sheet's navigation text styles to them.
 */
package com.dralatix.conference.start.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayViewHolderAdapter2;
import com.dralatix.core.view.ViewHolder;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.topbanana16.R;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.DrawableUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class MainDrawerMenuAdapter extends QMArrayViewHolderAdapter2<DrawerItem> {

	/**
	 * Index of the highlighted row; -1 means none, and any negative value also disables the
	 * highlight because bindContents requires a value of 0 or more.
	 */
	private int mSelectedPosition = -1;

	/**
	 * These three fields are overwritten on every bindContents call and read again by
	 * styleContents, so they always refer to the row bound most recently.
	 */
	private ImageView mRowIconIV;
	private TextView mRowTitleTV;
	private TextView mRowNotificationTV;

	public MainDrawerMenuAdapter(Context context, QMQuickEvent quickEvent, ArrayList<DrawerItem> source) {
		super(context, quickEvent, source);
	}

	@Override
	protected ViewHolder createRowViewHolder(View layout) {
		ViewHolder holder = new ViewHolder();
		holder.putParent(layout);
		holder.putViewFromParent(layout, R.id.rowIcon);
		holder.putViewFromParent(layout, R.id.rowTitle);
		holder.putViewFromParent(layout, R.id.rowNotificationTV);
		return holder;
	}

	@Override
	protected void bindContents(
			ViewHolder holder, int position) {
		mRowIconIV = (ImageView) holder.get(R.id.rowIcon);
		mRowTitleTV = (TextView) holder.get(R.id.rowTitle);
		mRowNotificationTV = (TextView) holder.get(R.id.rowNotificationTV);

		DrawerItem item = getItem(position);

		QMComponent qpComp = item.getQPComponent();
		if ( qpComp != null ) {

			TextUtility.setText(mRowTitleTV, qpComp.getTitle());

			// If no drawable comes back, the icon view is left unchanged.
			Drawable drawable = DrawableUtility.getDrawable(
					getContext(),
					qpComp.getIcon(),
					R.drawable.icon,
					qmQuickEvent.getQMContext());

			if ( drawable != null ) {
				mRowIconIV.setImageDrawable(drawable);
			}
		} else {
			// Items without a component show their own title and icon resource id.
			TextUtility.setText(mRowTitleTV, item.getTitle());
			mRowIconIV.setImageResource(item.getIconResId());
		}

		TextUtility.setText(mRowNotificationTV, item.getNotificationText());

		View layout = holder.getParent();

		if ( null != layout ) {

			//Highlight the selected position
			if ( mSelectedPosition >= 0  && position == mSelectedPosition ) {
				int color = BitmapDrawableUtility.getPressedColorByPercentage(
						styleSheet.getNavigationBackgroundColor(),
						30);
				layout.setBackgroundColor(color);
			} else {
				//Set default selector
				layout.setBackgroundResource(R.drawable.list_transparent_row_selector);
			}
		}

	}

	@Override
	protected void styleContents(ViewHolder holder) {
		//Row Title
		TextUtility.setTextStyle(
				mRowTitleTV,
				styleSheet.getDefaultNavigationTextSize(),
				styleSheet.getNavigationTextColor(),
				styleSheet.getSansSerifLightTypeface());

		// The notification text is drawn at 80 percent of the navigation size, so 20 becomes 16.
		TextUtility.setTextStyle(
				mRowNotificationTV,
				styleSheet.getDefaultNavigationTextSize() * 0.8f,
				styleSheet.getNavigationTextColor(),
				styleSheet.getSansSerifLightTypeface());
	}

	@Override
	protected int getLayoutByViewType(int viewType) {
		return R.layout.menu_drawer_row;
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	/**
	 * Only stores the index; rows already shown change only when they are bound again.
	 */
	public void setSelectedPosition(int selectedPosition) {
		mSelectedPosition = selectedPosition;
	}
}
