/*
 * Shows Destino records in a RecyclerView, one mostrar_destino card each, with the user id,
 * destination id, name, document number, address, address note, email, phone, city and department.
 * Unlike the other adapters here, it works on Destino objects rather than BaseClientes and loads
 * no image. The list is held by reference, so getItemCount and onBindViewHolder read its current
 * contents. DestinoViewHolder finds its ten TextViews once, and each bind only copies values into
 * them.
 */
package quaretia.life.com.vetstore.adapter_contoller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import quaretia.life.com.vetstore.Destino.Destino;
import quaretia.life.com.vetstore.R;

import java.util.ArrayList;

public class DestinoAdapter extends  RecyclerView.Adapter<DestinoAdapter.DestinoViewHolder> {

    Context mainContext;
    private ArrayList<Destino> items;

    public DestinoAdapter(ArrayList<Destino> items,Context contexto){
        this.items= items;
        this.mainContext=contexto;
    }
//inflar el layout correspondientes
    @Override
    public DestinoViewHolder  onCreateViewHolder( ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mostrar_destino,null);

        return new DestinoViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(DestinoViewHolder viewHolder, int i) {

        Destino item=items.get(i);

        // String.valueOf turns each id into text, so an id of 7 shows as "7"; a bare int passed to
        // setText would be looked up as a string resource id instead.
        viewHolder.txtIdUsuario.setText(String.valueOf(item.getId_Usario_destino()));
        viewHolder.txtIddestino.setText(String.valueOf(item.getId_destino()));
        viewHolder.txtNombre.setText(item.getNombre());
        // The remaining getters go straight to setText, and TextView shows a null value as an
        // empty field.
        viewHolder.txtdocumento.setText(item.getNumero_documento());
       viewHolder.txtdirecciones.setText(item.getDireccion());
        viewHolder.txtdirecciones_observar.setText(item.getObservacion_direccion());

        viewHolder.txtcorreos.setText(item.getEmail());
        viewHolder.txttelefonos.setText(item.getTelefono());
        viewHolder.txtciudades.setText(item.getCiudad());
        viewHolder.txtdepartamento.setText(item.getDepartamento());


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class DestinoViewHolder extends RecyclerView.ViewHolder{
        public TextView txtIdUsuario;
        public TextView txtIddestino;
        public TextView txtNombre;
        public TextView txtdocumento;
         public TextView txtdirecciones ;
        public TextView txtdirecciones_observar;
        public TextView txtcorreos ;
        public TextView txttelefonos;
        public TextView txtciudades ;
        public TextView txtdepartamento;



        public DestinoViewHolder(View v) {
            super(v);
            txtIdUsuario =(TextView)v.findViewById(R.id.id_User_destino);
            // The destination id lives in R.id.id_datos and the user id in R.id.id_User_destino;
            // every id here must exist in mostrar_destino, or its field is null and binding
            // throws.
            txtIddestino  =(TextView)v.findViewById(R.id.id_datos);
            txtNombre  =(TextView)v.findViewById(R.id.txtNombre);
            txtdocumento  =(TextView)v.findViewById(R.id.txtdocumento);
             txtdirecciones =(TextView)v.findViewById(R.id.txtdirecciones);
             txtdirecciones_observar =(TextView)v.findViewById(R.id.txtdirecciones_observar);
            txtcorreos =(TextView)v.findViewById(R.id.txtcorreos);
            txttelefonos =(TextView)v.findViewById(R.id.txttelefonos);
           txtciudades =(TextView)v.findViewById(R.id.txtciudades);
           txtdepartamento =(TextView)v.findViewById(R.id.txtdepartamento);


        }
    }

}
