/*
 * Fills a RecyclerView with info_petfriends cards, one per BaseClientes entry, showing a name,
 * description, phone, hours, address and image. The constructor keeps the caller's list by
 * reference, so getItemCount and onBindViewHolder see its current contents once a notify call is
 * made. Each holder caches its views at creation, and each bind writes five text fields before
 * starting an asynchronous Glide load into the cached ImageView.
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

public class CardAdapterPetFriends extends RecyclerView.Adapter<CardAdapterPetFriends.ViewHolder> {
    private ArrayList<BaseClientes> baseclientes;
    private Context context;

    ImageLoader imageLoader= AppController.getInstance().getImageLoader();

    public CardAdapterPetFriends(ArrayList<BaseClientes> baseClient, Context context ) {
        baseclientes=baseClient;
        this.context=context;
    }

    @Override
    public CardAdapterPetFriends.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_petfriends,null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CardAdapterPetFriends.ViewHolder holder, int position) {
        BaseClientes clientes=baseclientes.get(position);

        holder.tNombre.setText(clientes.getNombre());
        holder.tDescripcion.setText(clientes.getDescrip());
        // Phone, hours and address are shown as the getters return them; TextView treats a null
        // string as empty text.
        holder.telefono.setText(clientes.getTelefono());
        holder.horario.setText(clientes.getHora());
        holder.direccion.setText(clientes.getDireccion());

      // Glide ties the load to the context's lifecycle and replaces any earlier request on this
      // recycled view, so a reused card takes the new entry's image when it arrives.
      Glide.with(context).load(clientes.getImagenUrl()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgPet);

    }

    @Override
    public int getItemCount() {
        return baseclientes.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgPet;
        public TextView tNombre;
        public TextView tDescripcion;
        public TextView telefono;
        public TextView horario;
        public TextView direccion;
          public TextView idPetFriends;

        public ViewHolder(View itemView) {
            super(itemView);
            // The image view's id is imgPetFriend; every id here must exist in info_petfriends, or
            // its field stays null and binding throws.
            imgPet= (ImageView) itemView.findViewById(R.id.imgPetFriend);
            tNombre=(TextView)itemView.findViewById(R.id.tNombre);
            tDescripcion=(TextView)itemView.findViewById(R.id.tDescripcion);
            telefono=(TextView)itemView.findViewById(R.id.telefono);
            horario=(TextView)itemView.findViewById(R.id.horario);
            direccion=(TextView)itemView.findViewById(R.id.direccion);
            idPetFriends=(TextView)itemView.findViewById(R.id.idPetFriends);
        }
    }
}
