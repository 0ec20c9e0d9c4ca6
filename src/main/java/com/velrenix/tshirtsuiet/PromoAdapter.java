/*
 * Supplies promo grid cells from a list of PromoManager items, each showing the item's title in
 * white and its image loaded through PromoManager.loadImage. Rows are recycled through a
 * ViewHolder stored in the view's tag, and the list passed in is held directly rather than copied
 * here. The shake animation plays only when a cell is first inflated, not when a recycled cell is
 * rebound.
 */
package com.velrenix.tshirtsuiet;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrenix.tshirtsuiet.util.PromoManager;

import java.util.List;

public class PromoAdapter extends BaseAdapter {
    public PromoAdapter(Context context, List<PromoManager.PromoItem> promoItems) {
        this.context = context;
        this.promoItems = promoItems;
    }

    @Override
    public PromoManager.PromoItem getItem(int position) {
        return promoItems.get(position);
    }

    @Override
    public int getCount() {
        return promoItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids depend on both position and list size. For 5 items, position 2 gives 2 + 5 + 1 = 8,
        // so ids shift whenever the list length changes and are not declared stable.
        return position + promoItems.size() + 1L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with a null parent means the item layout's root layout parameters are ignored
        // and the grid applies its own.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_item_fromotion, null);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.text_view_prom);
            holder.imageView = convertView.findViewById(R.id.image_view);
            convertView.setTag(holder);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.shake);
            convertView.setAnimation(anim);
            anim.start();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Image and title are set on every call, since a recycled cell still shows the previous
        // item's data.
        PromoManager.loadImage(promoItems.get(position).imageUrl, holder.imageView);
        // Concatenating with an empty string turns a null title into the text null instead of
        // throwing.
        holder.textView.setText("" + promoItems.get(position).title);
        holder.textView.setTextColor(Color.WHITE);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Matches getItemId, whose values shift whenever the list size changes.
        return false;
    }

    private Context context;
    private List<PromoManager.PromoItem> promoItems;

    /**
     * Caches the two child views so rebinding a recycled cell skips findViewById.
     */
    class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }
}
