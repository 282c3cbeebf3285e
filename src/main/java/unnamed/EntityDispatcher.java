/*
 * Sends a stream of field changes to registered EntityHandlers, chosen by the value of field 0. A
 * field-0 record either continues the active entity or ends it and starts the handler whose key
 * matches. Other fields go to the active handler. Each finished entity's element is passed to
 * callback.addElement, and onEnd flushes the last one.
 */
package unnamed;

import java.util.Hashtable;

public class EntityDispatcher extends DispatchSource implements ItemRegistry
{
    
    public static String TYPE_NAME = "ENTITIES";
    /**
     * Handlers are keyed by getKey(), and a second handler with the same key replaces the first.
     */
    public Hashtable entities = new Hashtable();
    public EntityHandler currentEntity = null;
    public boolean active = false;
    
    
    /** Type name handled by this dispatcher */
    @Override
    public String getTypeName()
    {
        return TYPE_NAME;
    }
    
    @Override
    public void setViewStyle(ViewStyle callback)
    {
        this.callback = callback;
    }
    
    @Override
    public void onEnd()
    {
        this.flushCurrent();
    }

    @Override
    public void onStart()
    {
        // onStart clears the active flag without flushing, so any unfinished entity is dropped.
        active = false;
    }
    
    public void registerEntity(EntityHandler entity)
    {
        entity.setViewStyle(callback);
        this.entities.put(entity.getKey(), entity);
    }
    
    @Override
    public void onItemChanged(int field, DataRecord record)
    {
        if (field == 0) {
            if (active) {
                // While an entity continues, field 0 goes to that handler. Otherwise the entity is
                // flushed and the record's value selects the next handler.
                if (this.currentEntity.continuesEntity()) {
                    this.currentEntity.onItemChanged(field, record);
                    return;
                } else {
                    this.flushCurrent();
                }
            }
            if (this.entities.containsKey(record.getValue())) {
                this.currentEntity = (EntityHandler) this.entities.get(record.getValue());
                this.currentEntity.setViewStyle(callback);
                this.currentEntity.startEntity();
                active = true;
            } else {
                // With an unknown value, all following non-zero fields are ignored until field 0
                // names a known key.
                active = false;
            }
        } else {
            if (active) this.currentEntity.onItemChanged(field, record);
        }
    }
    
    public void flushCurrent()
    {
        if (active) {
            this.currentEntity.endEntity();
            MapElement el = this.currentEntity.getEntity();
            this.callback.addElement(el);
        }
    }

    @Override
    public void update(DataItem item)
    {
        // An item that is not an EntityHandler throws ClassCastException here.
        registerEntity((EntityHandler) item);
    }
}
