package com.miletro.EarthworksAssistant.RecyclerViews.Manual;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miletro.EarthworksAssistant.Model.Entity;
import com.miletro.EarthworksAssistant.Model.Manual;
import com.miletro.EarthworksAssistant.Model.Section;
import com.miletro.EarthworksAssistant.Model.Subsection;
import com.miletro.EarthworksAssistant.Model.Version;
import com.miletro.EarthworksAssistant.PageViewActivity;
import com.miletro.darkshadows.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a manual as one flat list with two view types: section rows, and subsection rows placed
 * directly under an expanded section.
 */
public class ManualAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Vars to hold the list of section / subsections and manual / versions under discussion
    private static List<Section> sections = new ArrayList<>();
    /**
     * This is the display list. It holds every section in manual order, and each expanded
     * section's subsections directly after it. Indexes here are adapter positions.
     */
    private static List<Entity> rows;
    private static Manual manual;
    private static Version version;
    // Var to hold the view type
    private final static int SUBSECTION = 0, SECTION = 1;
    // Var to hold the parent recycler adapter for later manipulation
    private static ManualAdapter recyclerAdapter;

    // var to hold this instance's recycler view
    private RecyclerView recyclerView;

    // Constructor
    public ManualAdapter(RecyclerView recyclerView, Manual manual, Version version) {
        this.recyclerView = recyclerView;
        this.manual = manual;
        this.version = version;

        // collapse and expand send change notifications through this reference, which is the
        // latest adapter built.
        recyclerAdapter = this;

        // The display list starts over with sections only. Subsections are added only when a
        // section expands.
        rows = new ArrayList<>();

        sections = new ArrayList<>();
        Collections.addAll(sections, manual.getSections()); //add all the sections and subsections in the correct order

        addSections();
    }

    private void addSections(){
        //For each section, we add the section to the rows and make all the subsections invisible by default.
        for(int i = 0; i < sections.size(); i++){
            Section p = sections.get(i);

            rows.add(p);

            //All subsections are initially invisible
            p.setSubsectionsVisible(false);
        }

    }

    //Specify which view type is expected when the RecyclerView is initialized.
    @Override
    public int getItemViewType(int position) {
        //Entities will only be sections or subsections

        if(rows.get(position).isSection()) {
            // The view type picks the holder class, and the casts in onBindViewHolder rely on it.
            return SECTION;
        }
        else{
            return SUBSECTION;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if(viewType == SUBSECTION){
            View view = inflater.inflate(R.layout.child_item, parent, false);

            return new SubsectionViewHolder(view);
        }
        else {
            View view = inflater.inflate(R.layout.list_item, parent, false);

            return new SectionViewHolder(view);
        }

    }

    //Populates the ViewHolder based on the position in the RecyclerView. The returned view will be an instance of SubsectionViewHolder or SectionViewHolder
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder.getItemViewType() == SUBSECTION){

            // Cast holder to subsection
            SubsectionViewHolder subsec = (SubsectionViewHolder) holder;
            // This cast relies on getItemViewType returning SUBSECTION only for entries that are
            // not sections.
            Subsection s = (Subsection)rows.get(position);

            // text is the TextView defined in child_item.xml
            subsec.text.setText(s.getName());

        } else {
            SectionViewHolder sec = (SectionViewHolder) holder;
            TextView text = sec.textView;
            ImageView img = sec.imageView;

            text.setText(((Section)rows.get(position)).getName());

            View v = sec.view;

            //If the section is already expanded, make it look like it
            if(rows.get(position).isExpanded()){
                // Binding applies only the expanded look and never the collapsed one. That is why
                // section holders are kept out of recycling below.
                v.findViewById(R.id.parent_background).setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.colorBackground));
                text.setTextColor(ContextCompat.getColor(v.getContext(), R.color.colorSpinners));
                img.setColorFilter(ContextCompat.getColor(v.getContext(), R.color.colorSpinners));
                // Zero duration with fill-after moves the arrow straight to 180 degrees with no
                // visible motion.
                RotateAnimation expand = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                expand.setDuration(0);
                expand.setFillAfter( true );
                img.startAnimation(expand);
            }

            sec.setIsRecyclable(false); //We don't want this view to get recycled.
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        return;
    }

    //Class controlling the behaviour of Subsection items in the Recycler View
    public static class SubsectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // TextView
        public TextView text;

        //Constructor for our SubsectionViewHolder. We instantiate elements in the item layout so we can control them
        SubsectionViewHolder(View itemView) {

            super(itemView);

            text = itemView.findViewById(R.id.subsection_text);

            itemView.setOnClickListener(this);
        }

        //Specifies behaviour if a Subsection is clicked (launch PageViewActivity and specify title and file path)
        @Override
        public void onClick(View v) {
            // While updates are pending the position can be NO_POSITION (-1): the row is on its way
            // out, so the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Subsection s = (Subsection) rows.get(position);  //get the Subsection on the position the view holder is on.

            Intent intent = new Intent(v.getContext(), PageViewActivity.class);

            // Built path of manual to current version
            intent.putExtra("FILE_PATH", manual.getPath() + s.getFile());
            intent.putExtra("TITLE", s.getName());
            intent.putExtra("VERSION_OBJECT", version); //this object parcelable

            v.getContext().startActivity(intent);
        }
    }

    //Controls behaviour of Section item in Recycler View
    public class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // views and view references
        TextView textView;
        ImageView imageView;
        public View view;

        // Constructor for our SectionViewHolder. Instantiates elements in item layout so we can control them.
        SectionViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.parent_text);
            imageView = itemView.findViewById(R.id.manual_section_arrow);
            view = itemView;

            itemView.setOnClickListener(this);
        }

        /**
         * Precondition: the section is expanded, so its subsections are the rows directly after
         * currentPosition.
         */
        private void collapse(View v, Section p, int currentPosition) {
            //Style the section as collapsed
            styleSection(v, false, imageView);

            p.setSubsectionsVisible(false);  //subsections are now gone due to being collapsed

            //Subsections are now invisible, so we change isExpanded().
            Entity e = rows.get(currentPosition);
            e.setExpanded(false);


            //Remove the subsections from the rows
            int subsectionCount = p.getSubsections().length;
            // The number removed is the current subsection count. It must equal the number
            // inserted on expand, or rows of the next section would be removed.
            int counter = currentPosition + 1;
            //Example: If we have a, x, y, z, b and a gets collapsed, counter = 1. We remove x 3 times (x, y, z), but the list "shifts" since we delete things.
            for(int i = counter; i < subsectionCount + counter; i++){
                rows.remove(counter);
            }

            // Send one notification after the list is changed, with the same start and count, so
            // the row count matches getItemCount.
            recyclerAdapter.notifyItemRangeRemoved(counter, subsectionCount);
        }

        /**
         * Precondition: the section is collapsed, so the next row is the following section or the
         * end of the list.
         */
        private void expand(View v, Section p, int currentPosition) {
            //Style the section as expanded
            styleSection(v, true, imageView);

            p.setSubsectionsVisible(true);  //subsections are now visible due to being expanded

            //Subsections are visible now, so we change isExpanded().
            Entity e = rows.get(currentPosition);
            e.setExpanded(true);


            //Add the subsections to the rows
            Subsection [] tempSubs = p.getSubsections();
            int subsectionCount = p.getSubsections().length;
            int counter = currentPosition + 1;
            int temp = 0;
            //Example: a, b. If a is expanded again, counter = 1 and temp will start at 0 and add x (at 0 + 1 = 1), y, and z to the list.
            for(int i = counter; i < subsectionCount + counter; i++){
                // Inserting at increasing indexes keeps the subsections in array order.
                rows.add(i, tempSubs[temp++]);
            }

            // Notify once for the whole range after all insertions are done.
            recyclerAdapter.notifyItemRangeInserted(counter, subsectionCount);
        }

        //Specifies what happens when a Section is clicked (collapse/expand)
        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();  //get position of the Section in the view holder
            Section p = (Section) rows.get(position);
            // A section with no subsections ignores clicks: no restyling, no arrow change, no
            // scrolling.
            if(p.getSubsections().length != 0){ //if this parent has no subsections, don't try to collapse/expand.

                //If subsections are visible, collapse, else expand.
                if(p.subsectionAreVisible()){
                    collapse(v, p, position);
                    // collapse and expand already restyle the row. Only the arrow rotation is left
                    // to run.
                    animateCollapse();
                }
                else {
                    expand(v, p, position);
                    animateExpand();
                }

                /**
                 * After a section is expanded or collapsed, the item right after it may lie outside the
                 * visible range. Keep track of the last completely visible item, and if the item after
                 * the clicked section is beyond it, scroll to it.
                 */
                LinearLayoutManager llm = (LinearLayoutManager) recyclerAdapter.recyclerView.getLayoutManager(); //get the layout manager
                int lastVisibleItemPosition = llm.findLastCompletelyVisibleItemPosition(); //Where the last visible item is located
                // This is the row after the clicked section. After expanding it is the first
                // subsection, and after collapsing it is the next section.
                int expandedPosition = position + 1;
                // The size check covers collapsing the last section. If no item is fully visible,
                // the method returns -1, so any next row counts as out of view.
                if(expandedPosition < rows.size() && expandedPosition > lastVisibleItemPosition) //if the next item is out of view
                    recyclerAdapter.recyclerView.scrollToPosition(expandedPosition);   //only scroll till the next item is visible
            }

        }

        //Method to colour the section as expanded or collapsed.
        void styleSection(View v, boolean expanded, ImageView imageView){
            // The two colours swap roles between background and text/arrow.
            if(expanded){
                v.findViewById(R.id.parent_background).setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.colorBackground));
                TextView t = v.findViewById(R.id.parent_text);
                t.setTextColor(ContextCompat.getColor(v.getContext(), R.color.colorSpinners));
                imageView.setColorFilter(ContextCompat.getColor(v.getContext(), R.color.colorSpinners));
            } else {
                v.findViewById(R.id.parent_background).setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.colorSpinners));
                TextView t = v.findViewById(R.id.parent_text);
                t.setTextColor(ContextCompat.getColor(v.getContext(), R.color.colorBackground));
                imageView.setColorFilter(ContextCompat.getColor(v.getContext(), R.color.colorBackground));
            }
        }

        private void animateExpand() {
            // Rotates 0 to 180 degrees over 400 ms, and fill-after holds the end angle.
            // animateCollapse runs the reverse, 180 to 0.
            RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(400);
            rotate.setFillAfter(true);
            imageView.startAnimation(rotate);
        }

        private void animateCollapse() {
            RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(400);
            rotate.setFillAfter( true );
            imageView.startAnimation(rotate);
        }


    }
}
