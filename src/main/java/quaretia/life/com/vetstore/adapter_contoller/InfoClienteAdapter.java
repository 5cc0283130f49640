/*
 * Fills a RecyclerView with informacio_client cards, one per BaseClientes entry, each showing only
 * the entry's image through Volley's NetworkImageView. The caller's list is kept by reference, and
 * getItemCount and onBindViewHolder read it live. Each bind fetches an ImageLoader from
 * CustomVolleyRequest using the constructor's context and starts the image request.
 */
package quaretia.life.com.vetstore.adapter_contoller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quaretia.life.com.vetstore.R;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import utilities.CustomVolleyRequest;

public class InfoClienteAdapter  extends RecyclerView.Adapter<InfoClienteAdapter.ViewHolder> {

  private ImageLoader imageLoader;
List<BaseClientes> baseClient;
private Context context;

public InfoClienteAdapter(List<BaseClientes> baseClient, Context context ) {
        this.baseClient=baseClient;
        this.context=context;

    }

@Override
public InfoClienteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext())
        .inflate(R.layout.informacio_client,null);
        return new ViewHolder(itemView);
        }


@Override
public void onBindViewHolder(InfoClienteAdapter.ViewHolder holder, int position) {
        BaseClientes baseClientes=baseClient.get(position);
    // The loader is fetched anew on every bind and stored in the field, which only ever holds the
    // latest one.
    imageLoader =  CustomVolleyRequest.getInstance(context).getImageLoader();
    // The view shows ic_cargando while loading and the system alert icon on failure.
    holder.imageViewCli.setDefaultImageResId(R.drawable.ic_cargando);
    holder.imageViewCli.setErrorImageResId(android.R.drawable.ic_dialog_alert);
    // On a recycled holder, a changed URL makes NetworkImageView cancel the old row's request
    // before loading this one.
    holder.imageViewCli.setImageUrl(baseClientes.getImagenUrl(), imageLoader);
        }

@Override
public int getItemCount() {
        return baseClient.size();
        }

public class ViewHolder extends RecyclerView.ViewHolder {
    public NetworkImageView imageViewCli;

    public ViewHolder(View itemView) {
        super(itemView);
        imageViewCli= (NetworkImageView)itemView.findViewById(R.id.imageViewCli);
    }
}
}
