/*
 * Shows product rows in a RecyclerView, one info_id_pedido card per BaseClientes entry, with an
 * image, name, description, labelled quantity and labelled price. The list is held by reference,
 * so getItemCount and each bind read its live contents and changes need a notify call.
 * onCreateViewHolder inflates the card and caches its views in the ViewHolder. onBindViewHolder
 * then fills the text and hands the image URL to Glide, which loads it asynchronously.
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

public class CardAdapterInfoIDPedido extends RecyclerView.Adapter<CardAdapterInfoIDPedido.ViewHolder> {
    private ArrayList<BaseClientes> ID_pedido;
 Context context;

    ImageLoader imageLoader= AppController.getInstance().getImageLoader();

    public CardAdapterInfoIDPedido(ArrayList<BaseClientes> baseClient, Context context ) {
        ID_pedido=baseClient;
        this.context=context;
    }

    @Override
    public CardAdapterInfoIDPedido.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_id_pedido,null);

        return new ViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(CardAdapterInfoIDPedido.ViewHolder holder, int position) {
        BaseClientes baseClientes=ID_pedido.get(position);

        holder.tNombre_Product.setText(baseClientes.getNombre());
        holder.tDescripcion.setText(baseClientes.getDescrip());
        // Concatenation turns the value into text, so a quantity of 3 shows as "Cant: 3"; a bare
        // number passed to setText would be looked up as a resource id instead.
        holder.tCantidad.setText("Cant: "+baseClientes.getCantidad());
        // No space follows the colon here, so a price of 12.5 shows as "Precio:12.5".
        holder.tPrecio.setText("Precio:"+baseClientes.getPrecio());

        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, so
        // rebinding the same row can skip the network.
        Glide.with(context).load(baseClientes.getImagenUrl()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgProducto);
    }

    @Override
    public int getItemCount() {
        return ID_pedido.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProducto;
        TextView tNombre_Product;
        TextView tDescripcion;
        TextView tCantidad;
        TextView tPrecio;
        TextView id_Pedido;

        public ViewHolder(View itemView) {
            super(itemView);
            imgProducto= (ImageView) itemView.findViewById(R.id.imgId_Pedido);
            tNombre_Product=(TextView)itemView.findViewById(R.id.tNombre_Producto);
            tDescripcion=(TextView)itemView.findViewById(R.id.tDescripcion);
            tCantidad=(TextView)itemView.findViewById(R.id.Cantidad);
            tPrecio=(TextView)itemView.findViewById(R.id.Precio);
            id_Pedido=(TextView)itemView.findViewById(R.id.id_Pedido);

        }
    }
}
