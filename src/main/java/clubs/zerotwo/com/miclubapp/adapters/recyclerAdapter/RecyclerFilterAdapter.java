/*
 * Generic RecyclerView adapter over a list. Each row inflates one layout and builds its holder by
 * reflection from holderClass. The holder, the item and its position then go to the subclass's
 * populateViewHolder.
 */
package clubs.zerotwo.com.miclubapp.adapters.recyclerAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Shows the list, each row's layout in a holder of the class, whose constructor takes the View. */
public abstract class RecyclerFilterAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Held as given, not copied; the row count follows its size.
     */
    private final List<T> items;
    private final int layout;
    private final Class<VH> holderClass;

    public RecyclerFilterAdapter(List<T> items, int layout, Class<VH> holderClass) {
        this.items = items;
        this.layout = layout;
        this.holderClass = holderClass;
    }

    protected abstract void populateViewHolder(VH holder, T item, int adapterPosition);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        try {
            // The holder class needs a public constructor taking a View, since getConstructor sees
            // only public ones; without one, row creation throws IllegalStateException.
            return holderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        populateViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
