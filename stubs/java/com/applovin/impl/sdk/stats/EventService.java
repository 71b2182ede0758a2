/*
 * Keeps each ad's event values in one map guarded by the service's lock. In a builder, put cancels
 * any pending adds for that type; track writes the puts, then adds the counts, then clears the
 * builder for reuse. Example: stored 3, two adds, track gives 5.
 */
package com.applovin.impl.sdk.stats;

import com.applovin.impl.sdk.AppLovinAdBase;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): records each ad's events. A builder
 * gathers values (put replaces, add counts up by one) and track() records them for the ad.
 */
public class EventService
{
    private final Map<AppLovinAdBase, Map<EventType, Long>> events = new HashMap<>();

    public Builder createBuilder(final AppLovinAdBase ad)
    {
        return new Builder( ad );
    }

    /**
     * The events recorded so far for the ad.
     */
    public synchronized Map<EventType, Long> getEvents(final AppLovinAdBase ad)
    {
        final Map<EventType, Long> adEvents = events.get( ad );
        return adEvents != null ? new EnumMap<>( adEvents ) : new EnumMap<EventType, Long>( EventType.class );
    }

    public class Builder
    {
        private final AppLovinAdBase ad;
        private final Map<EventType, Long> values = new EnumMap<>( EventType.class );
        private final Map<EventType, Long> increments = new EnumMap<>( EventType.class );

        Builder(final AppLovinAdBase ad)
        {
            this.ad = ad;
        }

        public Builder put(final EventType type, final long value)
        {
            synchronized ( this )
            {
                values.put( type, value );
                increments.remove( type );
            }
            return this;
        }

        public Builder add(final EventType type)
        {
            synchronized ( this )
            {
                final Long count = increments.get( type );
                increments.put( type, count != null ? count + 1 : 1L );
            }
            return this;
        }

        public void track()
        {
            synchronized ( EventService.this )
            {
                synchronized ( this )
                {
                    Map<EventType, Long> adEvents = events.get( ad );
                    if ( adEvents == null )
                    {
                        adEvents = new EnumMap<>( EventType.class );
                        events.put( ad, adEvents );
                    }
                    adEvents.putAll( values );
                    for ( Map.Entry<EventType, Long> increment : increments.entrySet() )
                    {
                        final Long current = adEvents.get( increment.getKey() );
                        adEvents.put( increment.getKey(), ( current != null ? current : 0L ) + increment.getValue() );
                    }
                    values.clear();
                    increments.clear();
                }
            }
        }
    }
}
