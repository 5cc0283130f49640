/*
 * Read-only RecyclerView adapter that lists TarjetaCredito entries in the mostrar_tarjetas layout.
 * Each bind copies ten values from one entry into the row's text views, and the view holder finds
 * those views once when the row is inflated. It sets no click handling, so rows only display data.
 */
package quaretia.life.com.vetstore.adapter_contoller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import quaretia.life.com.vetstore.R;
import quaretia.life.com.vetstore.Tarjetas_de_Credito.TarjetaCredito;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

public class TarjetasAdapter extends RecyclerView.Adapter<TarjetasAdapter.TarjetasViewHolder> {


    /**
     * Holds the caller's list reference; changes made by the owner show only after a notify call
     * on this adapter.
     */
    private ArrayList<TarjetaCredito> items;
    private Context context;

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    int selectedPos;

    public TarjetasAdapter(ArrayList<TarjetaCredito> items, Context contexto) {
        this.items = items;
        context=contexto;
    }

    @Override
    public TarjetasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mostrar_tarjetas, null);

        return new TarjetasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TarjetasViewHolder viewHolder, int position) {
        // Only the user id is converted with String.valueOf; the other values go to setText as
        // their getters return them.
        TarjetaCredito item = items.get(position);

        viewHolder.txtIdUser_tarjetas.setText(String.valueOf(item.getId_User_Tarjeta()));
        viewHolder.txtnombre.setText(item.getNombre());
        viewHolder.txtcorreo.setText(item.getEmail());
        viewHolder.txttelefono.setText(item.getTelefono());
        viewHolder.txttipo_doc.setText(item.getTipo_documento());
        viewHolder.txtNum_doc.setText(item.getNumero_documento());
        viewHolder.txttipo_tarjeta.setText(item.getTipo_tarjeta());
        viewHolder.txtNum_tarjeta.setText(item.getNumero_tarjeta());
        // The year field takes getFecha and the month field takes getMes.
        viewHolder.txtAno_vigencia.setText(item.getFecha());
        viewHolder.txtMes_vigencia.setText(item.getMes());

    }

    @Override
    public int getItemCount() {
        // Row count follows the list size, so an empty list shows no rows.
        return items.size();
    }

    class TarjetasViewHolder extends RecyclerView.ViewHolder {

        public TextView txtIdUser_tarjetas;
        public TextView txtnombre;
        public TextView txtcorreo;
        public TextView txttelefono;
        public TextView txttipo_doc;
        public TextView txtNum_doc;

        public TextView txttipo_tarjeta;
        public TextView txtNum_tarjeta;
        public TextView txtAno_vigencia;
        public TextView txtMes_vigencia;


        /**
         * Each of the ten lookups matches an id in mostrar_tarjetas; a missing id leaves that
         * field null and makes binding fail.
         */
        public TarjetasViewHolder(View v) {
            super(v);

            txtIdUser_tarjetas = (TextView) v.findViewById(R.id.id_User_tarjetas);
            txtnombre = (TextView) v.findViewById(R.id.txtNombre);
            txtcorreo = (TextView) v.findViewById(R.id.txtcorreos);
            txttelefono = (TextView) v.findViewById(R.id.txttelefonos);

            txttipo_doc = (TextView) v.findViewById(R.id.txttipo_doc);
            txtNum_doc = (TextView) v.findViewById(R.id.txtNum_doc);
            txttipo_tarjeta = (TextView) v.findViewById(R.id.txttipo_tarjeta);
            txtNum_tarjeta = (TextView) v.findViewById(R.id.txtNum_tarjeta);
            txtAno_vigencia = (TextView) v.findViewById(R.id.txtAno_vigencia);
            txtMes_vigencia = (TextView) v.findViewById(R.id.txtMes_vigencia);


        }

    }

}
