/*
 * Shows agenda entries (BaseAgendas) as cards. Each card has a network image and six text fields:
 * name, time, date, status, store and description. Binding fetches the Volley image loader from
 * the CustomVolleyRequest singleton, sets the placeholder and error images, then starts the image
 * request and fills the text. The list given to the constructor is used directly for both the size
 * and the row contents.
 */
package quaretia.life.com.vetstore.adapter_contoller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.agenda.BaseAgendas;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import utilities.CustomVolleyRequest;

public class CardAdapterAgenda extends RecyclerView.Adapter<CardAdapterAgenda.ViewHolder> {

    /**
     * Kept as the caller's list reference. Rows show its contents as they are when each row is
     * bound.
     */
    List<BaseAgendas> baseAgenda;
    private Context context;
    private ImageLoader imageLoader;

    //especificar el constructor para valores difinidos
    public CardAdapterAgenda(List<BaseAgendas> baseAgenda, Context context) {

        this.baseAgenda = baseAgenda;
        this.context = context;
    }


    @Override
    public CardAdapterAgenda.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the info_agenda root are dropped. The
        // RecyclerView's layout manager gives the row its params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_agenda, null);
        CardAdapterAgenda.ViewHolder viewHolder = new CardAdapterAgenda.ViewHolder(v);
        return viewHolder;
    }





    //carga los campos en la lista
    @Override
    public void onBindViewHolder(CardAdapterAgenda.ViewHolder holder, int position) {

        BaseAgendas baseAgendas = baseAgenda.get(position);

        // Fetched anew for every row. The loader is needed before setImageUrl below can issue its
        // request.
        imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();

        // Placeholder while loading, system alert icon on failure. The view's one request replaces
        // the one a recycled row made for the entry it showed before.
        holder.imageViewPyS.setDefaultImageResId(R.drawable.ic_cargando);
        holder.imageViewPyS.setErrorImageResId(android.R.drawable.ic_dialog_alert);
        // The URL comes from the entry's getImagenUrl. The placeholder stays visible until that
        // download finishes, and the alert icon replaces it if the download fails.
        holder.imageViewPyS.setImageUrl(baseAgendas.getImagenUrl(), imageLoader);
        holder.textViewNombre.setText(baseAgendas.getNombre());
        holder.textViewHora.setText(baseAgendas.getHora());
        holder.textViewFecha.setText(baseAgendas.getFecha());
        holder.textViewEstado.setText(baseAgendas.getEstado());
        holder.textViewTienda.setText(baseAgendas.getTienda());
        holder.textViewDescripcion.setText(baseAgendas.getDescrip());
    }





    //retornar la lista de tamaño
    @Override
    public int getItemCount() {
        return baseAgenda.size();
    }








    //enlazar los campos
    class ViewHolder extends RecyclerView.ViewHolder{
        public NetworkImageView imageViewPyS;
        public TextView textViewNombre, textViewHora, textViewFecha,textViewEstado,textViewTienda, textViewDescripcion, idUsuario;

        /**
         * Binds imageViewPyS to the view whose id is imageViewClient, and idUsuario to the view
         * whose id is idCliente. Any layout change must keep those ids.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imageViewPyS = (NetworkImageView)itemView.findViewById(R.id.imageViewClient);
            textViewNombre = (TextView)itemView.findViewById(R.id.textViewNombre);
            textViewHora = (TextView)itemView.findViewById(R.id.textViewHora);
            textViewFecha = (TextView)itemView.findViewById(R.id.textViewFecha);
            textViewEstado = (TextView)itemView.findViewById(R.id.textViewEstado);
            textViewTienda = (TextView)itemView.findViewById(R.id.textViewTienda);
            textViewDescripcion = (TextView)itemView.findViewById(R.id.textViewDescripcion);
            idUsuario = (TextView)itemView.findViewById(R.id.idCliente);
        }
    }
}
