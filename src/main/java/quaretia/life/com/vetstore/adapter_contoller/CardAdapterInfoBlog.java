/*
 * Lists comments in a RecyclerView, one info_blog_comentario card per BaseClientes entry, showing
 * a name, the comment text, its date and an image. The caller's list is kept by reference:
 * getItemCount reports its size and onBindViewHolder reads the entry at the given position, so
 * list changes need a notify call before they show. Holders cache their views once at creation,
 * and each bind writes the three texts first and then starts an asynchronous Glide load.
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

public class CardAdapterInfoBlog extends RecyclerView.Adapter<CardAdapterInfoBlog.ViewHolder> {
    ArrayList<BaseClientes> info_flog;
    private Context context;

    ImageLoader imageLoader= AppController.getInstance().getImageLoader();

    public CardAdapterInfoBlog(ArrayList<BaseClientes> baseInfo,Context context)
    {
        info_flog=baseInfo;
        this.context=context;
    }

    @Override
    public CardAdapterInfoBlog.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_blog_comentario,null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CardAdapterInfoBlog.ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so this is never called for an empty list.
        BaseClientes bInfo_Blog=info_flog.get(position);
        holder.tNombreMasco.setText(bInfo_Blog.getNombre());
        holder.tComentario.setText(bInfo_Blog.getComentario());
        holder.fecIniComenta.setText(bInfo_Blog.getFechaComen());

        // The image arrives after this method returns, and Glide drops any older request on this
        // recycled ImageView.
        Glide.with(context).load(bInfo_Blog.getImagenUrl()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageUsuario);
          }

    @Override
    public int getItemCount() {
        return info_flog.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageUsuario;
        public TextView tNombreMasco;
        public TextView tComentario;
        public TextView fecIniComenta;
        public  TextView idComenBlog;


        public ViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in info_blog_comentario; otherwise the field stays null and the
            // matching setText in onBindViewHolder throws.
            imageUsuario=(ImageView)itemView.findViewById(R.id.imageUsuario);
            tNombreMasco=(TextView)itemView.findViewById(R.id.tNombreMasco);
            tComentario=(TextView)itemView.findViewById(R.id.tComentario);
            fecIniComenta=(TextView)itemView.findViewById(R.id.fecIniComenta);
            idComenBlog=(TextView)itemView.findViewById(R.id.idComenBlog);

        }
    }
}
