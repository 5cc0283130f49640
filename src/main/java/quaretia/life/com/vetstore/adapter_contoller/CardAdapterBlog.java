/*
 * Shows blog entries from a list of BaseClientes. Each row has a title, description, start and end
 * dates, and an image loaded with Glide. Rows are built from the info_blog layout, and each
 * position's fields are copied from the entry at the same index. The adapter keeps the caller's
 * list directly, so getItemCount follows its current size.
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

public class CardAdapterBlog extends RecyclerView.Adapter<CardAdapterBlog.ViewHolder> {
    private ArrayList<BaseClientes> blog;
    private Context context;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    /**
     * Stores the list by reference along with the context. The context is what Glide.with uses on
     * every bind.
     */
    public CardAdapterBlog(ArrayList<BaseClientes> blogs, Context context) {
        this.blog = blogs;
        this.context = context;
    }

    @Override
    public CardAdapterBlog.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_blog, null);
        CardAdapterBlog.ViewHolder viewHolder = new CardAdapterBlog.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CardAdapterBlog.ViewHolder holder, int position){
    BaseClientes baseBlog = blog.get(position);
        holder.tNombreNascota.setText(baseBlog.getNombre());
        holder.tDescripcion.setText(baseBlog.getDescrip());
        holder.fechaInicial.setText(baseBlog.getFechaComen());
        holder.fechaFinal.setText(baseBlog.getFechaFin());
        // Cross-fades the image in, and ALL caches both the original and transformed image on
        // disk. A new load into a recycled view replaces the one started for its earlier row.
        Glide.with(context).load(baseBlog.getImagenUrl()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgUsuario);
}
    //retornar la lista de tamaño
    @Override
    public int getItemCount() {
        return blog.size();
    }

    //enlazar los campos
class ViewHolder extends RecyclerView.ViewHolder{
    public ImageView imgUsuario;
    public TextView tNombreNascota,tDescripcion,fechaInicial,fechaFinal,idBlog;

    /**
     * Finds the ImageView and five TextViews once per holder, so later binds reuse these
     * references.
     */
    public ViewHolder(View itemView) {
        super(itemView);
        imgUsuario = (ImageView)itemView.findViewById(R.id.imgUsuario);
        tNombreNascota = (TextView)itemView.findViewById(R.id.tNombreNascota);
        tDescripcion = (TextView)itemView.findViewById(R.id.tDescripcion);
        fechaInicial = (TextView)itemView.findViewById(R.id.fechaInicial);
        fechaFinal = (TextView)itemView.findViewById(R.id.fechaFinal);
        idBlog = (TextView)itemView.findViewById(R.id.idBlog);
    }
}
}
