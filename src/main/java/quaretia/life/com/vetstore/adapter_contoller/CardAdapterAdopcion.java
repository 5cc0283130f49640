/*
 * Shows adoption entries from a list of BaseClientes. Each row has a network image loaded through
 * Volley's NetworkImageView plus name, description and phone text. The image loader is fetched
 * from the CustomVolleyRequest singleton for the adapter's context on every bind. The rows mirror
 * the list given to the constructor directly, including its size.
 */
package quaretia.life.com.vetstore.adapter_contoller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import quaretia.life.com.vetstore.R;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import utilities.CustomVolleyRequest;

public class CardAdapterAdopcion extends RecyclerView.Adapter<CardAdapterAdopcion.ViewHolder> {

    List<BaseClientes> baseClient;
    private Context context;
    /**
     * Reassigned on each bind rather than in the constructor. Every row therefore uses whatever
     * loader CustomVolleyRequest returns for context at that moment.
     */
    private ImageLoader imageLoader;


    //especificar el constructor para valores difinidos
    public CardAdapterAdopcion(List<BaseClientes> baseClient, Context context) {

        this.baseClient = baseClient;
        this.context = context;
    }


    @Override
    public CardAdapterAdopcion.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_adopcion, null);
        CardAdapterAdopcion.ViewHolder viewHolder = new CardAdapterAdopcion.ViewHolder(v);
        return viewHolder;
    }





    //carga los campos en la lista
    @Override
    public void onBindViewHolder(CardAdapterAdopcion.ViewHolder holder, int position) {

        BaseClientes baseClientes = baseClient.get(position);
        // getInstance is called for each bound row. The loader must exist before setImageUrl,
        // which needs it to start the download.
        imageLoader = CustomVolleyRequest.getInstance(context).getImageLoader();

        // The view shows a loading icon, then the system alert icon if the download fails. Its one
        // request replaces the one a recycled row made for the entry it showed before.
        holder.imgMascota.setDefaultImageResId(R.drawable.ic_cargando);
        holder.imgMascota.setErrorImageResId(android.R.drawable.ic_dialog_alert);
        // Called after the default and error images are set, so they already apply when this
        // request starts or fails.
        holder.imgMascota.setImageUrl(baseClientes.getImagenUrl(), imageLoader);
        holder.tNombreNascota.setText(baseClientes.getNombre());
        holder.tDescripcion.setText(baseClientes.getDescrip());
        holder.telefono.setText(baseClientes.getTelefono());
    }





    //retornar la lista de tamaño
    @Override
    public int getItemCount() {
        return baseClient.size();
    }








    //enlazar los campos
    class ViewHolder extends RecyclerView.ViewHolder{
        public NetworkImageView imgMascota;
        public TextView tNombreNascota;
        public TextView tDescripcion;
        public TextView telefono;
        public TextView idAdopcion;


        /**
         * Looks up all five views once when the holder is made, so binding only has to set their
         * content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imgMascota = (NetworkImageView)itemView.findViewById(R.id.imgMascota);
            tNombreNascota = (TextView)itemView.findViewById(R.id.tNombreNascota);
            tDescripcion = (TextView)itemView.findViewById(R.id.tDescripcion);
            telefono = (TextView)itemView.findViewById(R.id.telefono);
            idAdopcion = (TextView)itemView.findViewById(R.id.idAdopcion);

        }
    }
}
