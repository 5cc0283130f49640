/*
 * Fills a RecyclerView with info_parejas cards, one per BaseClientes entry, each showing a name,
 * description, date and network image. Unlike the Glide-based adapters in this package, the image
 * goes through Volley's NetworkImageView with an ImageLoader obtained from CustomVolleyRequest.
 * The caller's list is kept by reference, and getItemCount and onBindViewHolder read it live.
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

public class CardAdapterPareja extends RecyclerView.Adapter<CardAdapterPareja.ViewHolder> {

    List<BaseClientes> baseClient;
    private Context context;
  private ImageLoader imageLoader;

    public CardAdapterPareja(List<BaseClientes> baseClient, Context context ) {
        this.baseClient=baseClient;
        this.context=context;
    }

    @Override
    public CardAdapterPareja.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_parejas,null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CardAdapterPareja.ViewHolder holder, int position) {
    BaseClientes baseClientes=baseClient.get(position);
        // The loader is looked up on every bind using the constructor's context and overwrites the
        // field, which only ever holds the latest one.
        imageLoader =  CustomVolleyRequest.getInstance(context).getImageLoader();
        // The view shows ic_cargando while loading and the system alert icon on error.
        holder.imgMascota.setDefaultImageResId(R.drawable.ic_cargando);
        holder.imgMascota.setErrorImageResId(android.R.drawable.ic_dialog_alert);
        // The placeholders are set first because this call starts the load and uses them. On a
        // recycled holder, a changed URL makes NetworkImageView drop the previous row's request.
        holder.imgMascota.setImageUrl(baseClientes.getImagenUrl(), imageLoader);

          holder.tNombreNascota.setText(baseClientes.getNombre());
        holder.tDescripcion.setText(baseClientes.getDescrip());
        // The date is shown exactly as getFecha returns it, with no formatting.
        holder.fechaNacimiento.setText(baseClientes.getFecha());

    }

    @Override
    public int getItemCount() {
        return baseClient.size();
    }

class ViewHolder extends RecyclerView.ViewHolder {
    public NetworkImageView imgMascota;
    public TextView tNombreNascota;
    public TextView tDescripcion;
    public TextView fechaNacimiento;
    public TextView idPareja;

 public ViewHolder(View itemView) {
     super(itemView);

// The cast requires imgMascota in info_parejas to be a NetworkImageView; any other view type
// throws ClassCastException when the holder is created.
imgMascota= (NetworkImageView ) itemView.findViewById(R.id.imgMascota);
tNombreNascota=(TextView)itemView.findViewById(R.id.tNombreNascota);
tDescripcion=(TextView)itemView.findViewById(R.id.tDescripcion);
fechaNacimiento=(TextView)itemView.findViewById(R.id.fechaNacimiento);
idPareja=(TextView)itemView.findViewById(R.id.idPareja);
 }
}
}
