/*
 * Fills a RecyclerView with img_cliente cards, one per BaseClientes entry, each showing just the
 * picture at that entry's image URL. The constructor keeps the caller's list by reference, not a
 * copy, so getItemCount and onBindViewHolder read its current contents and any change needs a
 * notify call. onCreateViewHolder inflates the card, the ViewHolder caches its views, and each
 * bind hands the URL to Glide.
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

public class CardAdapterImagen extends RecyclerView.Adapter<CardAdapterImagen.ViewHolder>{

    private ArrayList<BaseClientes> imgCliente;
    private Context context;
    /**
     * This is a field initializer, so it runs before the constructor body and
     * AppController.getInstance() must already be usable when the adapter is built.
     */
    ImageLoader imageLoader= AppController.getInstance().getImageLoader();

    public CardAdapterImagen(ArrayList<BaseClientes> baseClient, Context context ) {

        imgCliente=baseClient;
        this.context=context;
    }

    @Override
    public CardAdapterImagen.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.img_cliente,null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CardAdapterImagen.ViewHolder holder, int position) {

        BaseClientes baseClientes=imgCliente.get(position);
        // Glide ties the load to the context's lifecycle and replaces any earlier request on this
        // recycled ImageView; ALL keeps both the downloaded and the resized image on disk.
        Glide.with(context).load(baseClientes.getImagenUrl()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgClientes);


    }

    @Override
    public int getItemCount() {
        return imgCliente.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgClientes;
        public TextView idClientes;


        public ViewHolder(View itemView)
        {
            super(itemView);
            // Each id is looked up once per holder, so binding needs no view searches.
            imgClientes= (ImageView) itemView.findViewById(R.id.imgCliente);
            idClientes=(TextView)itemView.findViewById(R.id.idCliente);
        }
    }
}
