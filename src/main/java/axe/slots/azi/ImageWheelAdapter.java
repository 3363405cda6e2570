package axe.slots.azi;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Image Wheel adapter
 */
public class ImageWheelAdapter extends kankan.wheel.widget.adapters.AbstractWheelAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Integer> images;
    private int itemCount;

    /**
     * Item count is taken once here, so items added to or removed from the list afterwards do not
     * change what the wheel shows.
     */
    public ImageWheelAdapter(Context context, ArrayList<Integer> items) {
        this.context = context;
        this.images = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemCount = items.size();
     }
    @Override
    public int getItemsCount() {
        return itemCount;
    }

    /**
     * Inflates a new row on every call, then sets the drawable resource id at position i as the
     * image.
     */
    @Override
    public View getItem(int i, View view, ViewGroup viewGroup){
        View item = inflater.inflate(R.layout.item_list, viewGroup, false);
        ImageView img = item.findViewById(R.id.image);
        img.setImageDrawable(ContextCompat.getDrawable(context, images.get(i)));
        return item;
    }
}
