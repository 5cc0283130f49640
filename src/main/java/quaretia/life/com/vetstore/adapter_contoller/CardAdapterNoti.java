/*
 * Fills a RecyclerView with info_notivet cards, one per BaseClientes entry, each with a title, a
 * description and a picture. The caller's list is kept by reference and read live by getItemCount
 * and onBindViewHolder. Views are found once per holder, and each bind sets the two texts before
 * starting an asynchronous Glide image load.
 */
package quaretia.life.com.vetstore.adapter_contoller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import quaretia.life.com.vetstore.R;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class CardAdapterNoti extends RecyclerView.Adapter<CardAdapterNoti.ViewHolder> {

    private ArrayList<BaseClientes> noticias;
    private Context context;

    /**
     * As a field initializer this runs before the constructor, so AppController.getInstance() must
     * be ready before the adapter is built.
     */
    ImageLoader imageLoader= AppController.getInstance().getImageLoader();

    public CardAdapterNoti(ArrayList<BaseClientes> baseClient, Context context ) {
        noticias=baseClient;
        this.context=context;
    }
    @Override
    public CardAdapterNoti.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_notivet,null);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CardAdapterNoti.ViewHolder holder, int position) {
        BaseClientes baseClientes=noticias.get(position);

        holder.tNotiVet.setText(baseClientes.getNombre());
        holder.tDescripcion.setText(baseClientes.getDescrip());
        // The request follows the context's lifecycle. crossFade fades the image in once it has
        // loaded, and any earlier load on this recycled view is replaced.
        Glide.with(context).load(baseClientes.getImagenUrl())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgNoticia);
    }

    @Override
    public int getItemCount() {
        return noticias.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgNoticia;
        TextView tNotiVet;
        TextView tDescripcion;
        TextView idNoticias;

        public ViewHolder(View itemView) {
            super(itemView);
            // Ids are resolved once here, so scrolling reuses the cached references instead of
            // searching the view tree on each bind.
            imgNoticia= (ImageView) itemView.findViewById(R.id.imgNoticia);
            tNotiVet=(TextView)itemView.findViewById(R.id.tNotiVet);
            tDescripcion=(TextView)itemView.findViewById(R.id.tDescripcion);
            idNoticias=(TextView)itemView.findViewById(R.id.idNoticias);

        }
    }
}
