/*
 * Binds a list of BaseClientes order entries to rows of the info_pedidos layout. Each row shows
 * four text fields taken from one entry at the row's position. The list given to the constructor
 * is kept as the same reference, so getItemCount and binding always reflect its current contents.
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

import java.util.ArrayList;

public class CarAdapterInfoPedidos extends RecyclerView.Adapter<CarAdapterInfoPedidos.ViewHolder> {

    /**
     * Same list object the caller passed in. If the caller changes it, the RecyclerView must be
     * notified before rows reflect the change.
     */
    private ArrayList<BaseClientes> info_pedidos;
    Context context;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();



    //especificar el constructor para valores difinidos
    public CarAdapterInfoPedidos(ArrayList<BaseClientes> baseClient, Context context) {

        this.info_pedidos = baseClient;
        this.context = context;
    }


    @Override
    public CarAdapterInfoPedidos.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_* attributes on info_pedidos's root view are
        // not applied. The RecyclerView's layout manager supplies the params instead.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_pedidos, null);
        CarAdapterInfoPedidos.ViewHolder viewHolder = new CarAdapterInfoPedidos.ViewHolder(v);
        return viewHolder;
    }



    //carga los campos en la lista
    @Override
    public void onBindViewHolder(CarAdapterInfoPedidos.ViewHolder holder, int position) {

        // position runs from 0 to getItemCount() - 1, so get never goes out of range while the
        // list and adapter stay in step.
        BaseClientes baseClientes = info_pedidos.get(position);
        holder.Id_Pedido.setText(baseClientes.getId());
        holder.tFecha.setText(baseClientes.getFecha());
        holder.tTotal.setText(baseClientes.getTotal());
        holder.tEstado.setText(baseClientes.getEstado());


    }



    //retornar la lista de tamaño
    @Override
    public int getItemCount() {
        return info_pedidos.size();
    }



    //enlazar los campos
    class ViewHolder extends RecyclerView.ViewHolder{

        public TextView  Id_Pedido;
        public TextView tFecha;
        public TextView tTotal;
        public TextView tEstado;

        public ViewHolder(View itemView) {
            super(itemView);
            Id_Pedido = (TextView)itemView.findViewById(R.id.idInfo_Pedido);
            tFecha = (TextView)itemView.findViewById(R.id.tfecha);
            tTotal = (TextView)itemView.findViewById(R.id.tTotal);
            tEstado = (TextView)itemView.findViewById(R.id.tEstado);
        }
    }
}
