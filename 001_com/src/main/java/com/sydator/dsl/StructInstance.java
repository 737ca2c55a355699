/*
 * A memory space for one struct value, named after its definition.
 */
package com.sydator.dsl;

public class StructInstance extends MemorySpace{
	
	StructSymbol def;

	public StructInstance(StructSymbol def) {
		super( def.name + " instance" );
		this.def = def;
	}

	@Override
	public String toString() {
		// The output iterates the definition's fields rather than the stored members, so unset
		// fields print as null and undeclared members are left out, for example "{x=1, y=null}".
		StringBuilder builder = new StringBuilder();
		builder.append( "{" );
		boolean first = true;
		for ( String name : def.fields.keySet() ) {
			Object value = members.get( name );
			if( !first )
				builder.append( ", " );
			else
				first = false;
			builder.append( name ).append( '=' ).append( value );
		}
		builder.append( "}" );
		return builder.toString();
	}
	
	

}
