/*
 * A mutable holder for one numbered position, with a size, a target contact, a label and a
 * description. The index is fixed when the slot is created, and the other fields stay zero or null
 * until their setters run.
 */
package unnamed;

public class Slot {

	/**
	 * Final, so a slot keeps its position for its whole life.
	 */
	private final int index;

	private int size;

	private Contact2 target;

	private String label;
	
	private String description;
	
	public Slot(int pos) {

		this.index = pos;
	}

	public int getIndex() {

		return this.index;
	}

	public void setSize(int c) {

		this.size = c;
	}

	public int getSize() {

		return this.size;
	}

	public void setTarget(Contact2 contact) {

		this.target = contact;
	}

	public Contact2 getTarget() {

		return this.target;
	}

	public void setLabel(String text) {

		this.label = text;
	}

	public String getLabel() {

		return this.label;
	}
	
	public void setDescription(String text) {
		
		this.description = text;
	}
	
	public String getDescription() {
		
		return this.description;
	}
}
