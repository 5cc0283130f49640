/*
 * Shows BaseClientes catalogue entries as cards, with text fields plus an image loaded through
 * Glide. getItemViewType tags some positions with a second type. onCreateViewHolder inflates
 * categoria_lista whatever the type, and every row is bound the same way in onBindViewHolder. Item
 * count and contents come straight from the list passed to the constructor.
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

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder>   {

    private ArrayList<BaseClientes> Info_cat;
    private Context context;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    /**
     * These two values are the only types getItemViewType returns. RecyclerView keeps a separate
     * pool of recycled holders for each type.
     */
    private static final int BROKER_VIEW_TYPE =1;
    private static final int NATIVE_AD_VIEW_TYPE =2;
    public CardAdapter(ArrayList<BaseClientes> categorias, Context context) {
        this.Info_cat = categorias;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 for positions above 1 that are multiples of 4, type 1 otherwise. For example, 0,
        // 1, 2, 3 and 5 give 1, while 4 and 8 give 2.
        return position > 1 && position %4==0 ? NATIVE_AD_VIEW_TYPE:BROKER_VIEW_TYPE;

    }

    @Override
    public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout is used for both view types, and so is the holder class.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.categoria_lista, null);
        CardAdapter.ViewHolder viewHolder = new CardAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BaseClientes baseCategoria = Info_cat.get(position);
        holder.idCliente.setText(baseCategoria.getId("pysId"));
        holder.textViewNombre.setText(baseCategoria.getNombre());
        holder.textViewDescripcion.setText(baseCategoria.getDescrip());
        holder.precio.setText(baseCategoria.getPrecio());
        // Glide loads the image URL into the row's ImageView with a cross-fade.
        // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk,
        // and Glide cancels any earlier load into that view.
        Glide.with(context).load(baseCategoria.getImagenUrl()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageViewClient);
    }

    //retornar la lista de tamaño
    @Override
    public int getItemCount() {
        return Info_cat.size();
    }

    //enlazar los campos
   class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageViewClient;

        public TextView textViewNombre, textViewDescripcion,idCliente,precio;

        public ViewHolder(View itemView) {
            super(itemView);
            imageViewClient = (ImageView)itemView.findViewById(R.id.img_Categoria);
            textViewNombre = (TextView)itemView.findViewById(R.id.textViewNombre);
            textViewDescripcion = (TextView)itemView.findViewById(R.id.textViewDescripcion);
            idCliente = (TextView)itemView.findViewById(R.id.idCliente);
            precio = (TextView)itemView.findViewById(R.id.precio);
        }
    }
}
