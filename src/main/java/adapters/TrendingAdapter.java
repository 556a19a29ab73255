/*
 * Displays a JSON array of app entries as a RecyclerView list. submitItems swaps in the whole
 * array and redraws every cell. onBindViewHolder reads the entry at its position with the JSON opt
 * accessors. It loads the icon with Glide from a URL built from a stored base, a resource path and
 * the icon field. A tap opens the store listing for the entry's app_id.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.appsoft.realpianokeyboard.R;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Grid of the server's app entries: icon and name per cell; a tap opens the app's store listing.
 */
public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Starts as an empty array, so getItemCount returns 0 before the first submitItems.
     */
    private JSONArray items = new JSONArray();

    public TrendingAdapter(Activity activity) {
        this.activity = activity;
    }

    public void submitItems(JSONArray items) {
        // The whole array is replaced with no diffing, and notifyDataSetChanged rebinds every
        // visible cell. The array must not be null, because getItemCount calls length() on it.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the cell itself; the parent is
        // passed only for layout params.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.trending_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each entry must be a JSON object. optJSONObject gives null otherwise, and the next line
        // uses the result.
        final JSONObject app = items.optJSONObject(position);
        // Same icon URL as AdManager.showTrendingAppDialog: app_icon, else ads_image.
        String icon = app.optString("app_icon").equals("") ? app.optString("ads_image") : app.optString("app_icon");
        // The URL is three strings joined: the BASE_URL preference (default ""), the half_url
        // resource, then the icon name.
        Glide.with(activity).load(AdManager.getPrefString(activity, "BASE_URL", "") + activity.getResources().getString(R.string.half_url) + icon).into(holder.icon);
        holder.name.setText(app.optString("app_name"));
        // app is captured per bind, so the listener opens the listing of the entry bound last to
        // this holder.
        holder.itemView.setOnClickListener(v -> AdManager.openPlayStoreListing(activity, app.optString("app_id")));
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivAppIcon);
            name = itemView.findViewById(R.id.tvAppName);
        }
    }
}
