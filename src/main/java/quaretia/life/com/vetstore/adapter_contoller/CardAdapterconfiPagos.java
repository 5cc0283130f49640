/*
 * Fills a RecyclerView with info_confi_pago cards, one per BaseClientes entry, each with a title,
 * description, quantity, price and image. The caller's list is held by reference, so getItemCount
 * and onBindViewHolder read its live contents. onCreateViewHolder inflates the card and the
 * ViewHolder caches its views. Each bind then sets four texts and starts a Glide image load.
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

public class CardAdapterconfiPagos extends RecyclerView.Adapter<CardAdapterconfiPagos.ViewHolder>{
    private ArrayList<BaseClientes> confi_pagos;
    private Context context;

    ImageLoader imageLoader= AppController.getInstance().getImageLoader();

    public CardAdapterconfiPagos(ArrayList<BaseClientes> baseClient, Context context ) {
        confi_pagos=baseClient;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_confi_pago,null);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(CardAdapterconfiPagos.ViewHolder holder, int position) {
        BaseClientes baseClientes=confi_pagos.get(position);
        holder.tTituloConfiPagos.setText(baseClientes.getNombre());
        holder.tDescripcion.setText(baseClientes.getDescrip());
        // Quantity and price are shown without the "Cant: " and "Precio:" labels that
        // CardAdapterInfoIDPedido adds.
        holder.tCantidad.setText(baseClientes.getCantidad());
        holder.tPrecio.setText(baseClientes.getPrecio());

        // The load runs asynchronously under the context's lifecycle, and DiskCacheStrategy.ALL
        // caches both the original and the resized image on disk.
        Glide.with(context).load(baseClientes.getImagenUrl()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgConfiPagos);

    }

    @Override
    public int getItemCount() {
        return confi_pagos.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgConfiPagos;
        public TextView tTituloConfiPagos;
        public TextView tDescripcion;
        public TextView tCantidad;
        public TextView tPrecio;
        public TextView IdPedido;
        public ViewHolder(View itemView) {
            super(itemView);

            imgConfiPagos= (ImageView) itemView.findViewById(R.id.imgConPago);
            // The title comes from R.id.tTituloPedido and the order id from R.id.idPedidos; these
            // ids must match info_confi_pago.
            tTituloConfiPagos=(TextView)itemView.findViewById(R.id.tTituloPedido);
            tDescripcion=(TextView)itemView.findViewById(R.id.tDescripcion);
            tCantidad=(TextView)itemView.findViewById(R.id.tCantidad);
            tPrecio=(TextView)itemView.findViewById(R.id.tPrecio);
            IdPedido=(TextView)itemView.findViewById(R.id.idPedidos);

        }
    }
}
