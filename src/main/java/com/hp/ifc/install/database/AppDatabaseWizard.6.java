package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.install.ui.AppEditField;
import com.hp.ifc.install.ui.AppInputPanel;
import com.hp.ifc.install.ui.AppListBox;
import com.hp.ifc.install.ui.AppPanel;
import com.hp.ifc.install.ui.AppTextArea;
import com.hp.ifc.install.ui.AppWizard;

import java.awt.BorderLayout;
import java.awt.Component;

// Wizard pages that collect Oracle tablespace and datafile settings for the repository and
// data users, and the page transitions between them.
public class AppDatabaseWizard
extends AppWizard
{

	/**
	 * Shared model that every page reads defaults and tablespace lists from and writes its choices
	 * into.
	 */
	private AppDatabase mainDatabase;

	private OracleDatafiles4Page 		wpOracleDatafiles4Page;
	private OracleDatafiles5Page 		wpOracleDatafiles5Page;
	private OracleDatafiles6Page 		wpOracleDatafiles6Page;
	private OracleNoDatafiles2Page 	wpOracleNoDatafiles2Page;
	private OracleNoDatafiles3Page 	wpOracleNoDatafiles3Page;
	private OracleNoDatafiles4Page 	wpOracleNoDatafiles4Page;
	private OracleNoDatafiles5Page 	wpOracleNoDatafiles5Page;
	private OracleNoDatafiles6Page 	wpOracleNoDatafiles6Page;

	private AskDatabaseSizePage		wpAskDatabaseSizePage;

	/**
	 * Picks an existing temporary tablespace for the repository user. Reached only when the data
	 * user is not reused as repository user.
	 */
	private final class OracleNoDatafiles6Page
	extends AppWizardPage
	{

		protected	AppListBox		tablespaces			= new AppListBox();
		final		AppTextArea		label1				= new AppTextArea( 2 );
		public		int				indexnr				= 0;

		OracleNoDatafiles6Page()
		{
			super();
			// The welcome text key is the same one OracleDatafiles6Page uses, so both variants of
			// this step share a heading.
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281484274369281L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );

			AppPanel p = new AppPanel( new BorderLayout() );
			p.add( this.label1, BorderLayout.NORTH );
			p.add( this.tablespaces, BorderLayout.CENTER );


			this.addToWizardPage( p );
		}

		@Override
		public void validatePage()
		{
			// An empty tablespace list leaves nothing selected, so this branch also covers a
			// database with no temporary tablespaces.
			if( tablespaces.getSelectedItem()!= null )
			{
				// The three nulls mean no datafile, size or extent is given, because this page
				// only selects an existing tablespace.
				mainDatabase.setRepoTempTablespace( tablespaces.getSelectedItem().toString(), null, null, null );
				AppDatabaseWizard.this.setCurrentPage( wpAskDatabaseSizePage );
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035822L ) );
				// fail() keeps the wizard on this page after the error so the user can choose
				// again.
				AppDatabaseWizard.this.fail()	;
			}
		}

		@Override
		public void activate()
		{
			this.label1.setText( AppDatabaseWizard.this.getWizardText( 281484726502110L ) );
			// Clearing first keeps re-entering the page from appending the same tablespaces a
			// second time.
			tablespaces.removeAll();
			tablespaces.setItems( mainDatabase.getTemporaryTablespaces() );
			// The index is applied after the items are loaded because it refers to the freshly
			// filled list; 0 selects the first entry.
			tablespaces.setSelectedIndex( indexnr );
			this.tablespaces.requestFocus();
		}
	}

	/**
	 * Picks an existing temporary tablespace for the data user.
	 */
	private final class OracleNoDatafiles5Page
	extends AppWizardPage
	{

		protected	AppListBox		tablespaces			= new AppListBox();
		final		AppTextArea		label1				= new AppTextArea( 2 );
		public		int				indexnr				= 0;

		OracleNoDatafiles5Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281484274369279L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );

			AppPanel p = new AppPanel( new BorderLayout() );
			p.add( this.label1, BorderLayout.NORTH );
			p.add( this.tablespaces, BorderLayout.CENTER );


			this.addToWizardPage( p );
		}

		@Override
		public void validatePage()
		{
			if( tablespaces.getSelectedItem()!= null )
			{
				mainDatabase.setDataTempTablespace( tablespaces.getSelectedItem().toString(), null, null, null );

				// With a shared user the repository temp page is skipped, since the data settings
				// already apply to it.
				if( mainDatabase.getUseDataUserForRepoUser() == true )
				{
					AppDatabaseWizard.this.setCurrentPage( wpAskDatabaseSizePage );
				}
				else
				{
					AppDatabaseWizard.this.setCurrentPage( wpOracleNoDatafiles6Page );
				}
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035822L ) );
				AppDatabaseWizard.this.fail()	;
			}
		}

		@Override
		public void activate()
		{
			this.label1.setText( AppDatabaseWizard.this.getWizardText( 281484726502114L ) );
			tablespaces.removeAll();
			tablespaces.setItems( mainDatabase.getTemporaryTablespaces() );
			tablespaces.setSelectedIndex( indexnr );
			this.tablespaces.requestFocus();
		}
	}

	/**
	 * Picks an existing tablespace for the repository indexes; it offers normal rather than
	 * temporary tablespaces.
	 */
	private final class OracleNoDatafiles4Page
	extends AppWizardPage
	{

		protected	AppListBox		tablespaces			= new AppListBox();
		final		AppTextArea		label1				= new AppTextArea( 2 );
		public		int				indexnr				= 0;

		OracleNoDatafiles4Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281480244035825L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );

			AppPanel p = new AppPanel( new BorderLayout() );
			p.add( this.label1, BorderLayout.NORTH );
			p.add( this.tablespaces, BorderLayout.CENTER );


			this.addToWizardPage( p );
		}

		@Override
		public void validatePage()
		{
			if( tablespaces.getSelectedItem()!= null )
			{
				mainDatabase.setRepoIndexTablespace( tablespaces.getSelectedItem().toString(), null, null, null );
				AppDatabaseWizard.this.setCurrentPage( wpOracleNoDatafiles5Page );
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035822L ) );
				AppDatabaseWizard.this.fail()	;
			}
		}

		@Override
		public void activate()
		{
			this.label1.setText( AppDatabaseWizard.this.getWizardText( 281480244035824L ) );
			tablespaces.removeAll();
			tablespaces.setItems( mainDatabase.getNormalTablespaces() );
			tablespaces.setSelectedIndex( indexnr );
			this.tablespaces.requestFocus();
		}
	}

	/**
	 * Picks an existing tablespace for repository data; reached only when the data user is not
	 * reused.
	 */
	private final class OracleNoDatafiles3Page
	extends AppWizardPage
	{

		protected	AppListBox		tablespaces			= new AppListBox();
		final		AppTextArea		label1				= new AppTextArea( 2 );
		public		int				indexnr				= 0;

		OracleNoDatafiles3Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281480244035827L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );

			AppPanel p = new AppPanel( new BorderLayout() );
			p.add( this.label1, BorderLayout.NORTH );
			p.add( this.tablespaces, BorderLayout.CENTER );


			this.addToWizardPage( p );
		}

		@Override
		public void validatePage()
		{
			if( tablespaces.getSelectedItem()!= null )
			{
				mainDatabase.setRepoTablespace( tablespaces.getSelectedItem().toString(), null, null, null );
				AppDatabaseWizard.this.setCurrentPage( wpOracleNoDatafiles4Page );
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035822L ) );
				AppDatabaseWizard.this.fail()	;
			}
		}

		@Override
		public void activate()
		{
			this.label1.setText( AppDatabaseWizard.this.getWizardText( 281480244035826L ) );
			tablespaces.removeAll();
			tablespaces.setItems( mainDatabase.getNormalTablespaces() );
			tablespaces.setSelectedIndex( indexnr );
			this.tablespaces.requestFocus();
		}
	}

	/**
	 * Picks an existing tablespace for the data user's indexes.
	 */
	private final class OracleNoDatafiles2Page
	extends AppWizardPage
	{

		protected	AppListBox		tablespaces			= new AppListBox();
		final		AppTextArea		label1				= new AppTextArea( 2 );
		public		int				indexnr				= 0;

		OracleNoDatafiles2Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281480244035829L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );

			AppPanel p = new AppPanel( new BorderLayout() );
			p.add( this.label1, BorderLayout.NORTH );
			p.add( this.tablespaces, BorderLayout.CENTER );


			this.addToWizardPage( p );
		}

		@Override
		public void validatePage()
		{
			if( tablespaces.getSelectedItem()!= null )
			{
				mainDatabase.setDataIndexTablespace( tablespaces.getSelectedItem().toString(), null, null, null );
				// A shared user skips both repository pages and goes straight to the data temp
				// page.
				if( mainDatabase.getUseDataUserForRepoUser() == true )
				{
					AppDatabaseWizard.this.setCurrentPage( wpOracleNoDatafiles5Page );
				}
				else
				{
					AppDatabaseWizard.this.setCurrentPage( wpOracleNoDatafiles3Page );
				}
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035822L ) );
				AppDatabaseWizard.this.fail()	;
			}
		}

		@Override
		public void activate()
		{
			this.label1.setText( AppDatabaseWizard.this.getWizardText( 281480244035828L ) );
			tablespaces.removeAll();
			tablespaces.setItems( mainDatabase.getNormalTablespaces() );
			tablespaces.setSelectedIndex( indexnr );
			this.tablespaces.requestFocus();
		}
	}

	/**
	 * First page of the path without new datafiles; it picks the data user's tablespace.
	 */
	private final class OracleNoDatafiles1Page
	extends AppWizardPage
	{

		protected	AppListBox		tablespaces			= new AppListBox();
		final		AppTextArea		label1				= new AppTextArea( 2 );
		public		int				indexnr				= 0;

		OracleNoDatafiles1Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281480244035831L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );

			AppPanel p = new AppPanel( new BorderLayout() );
			p.add( this.label1, BorderLayout.NORTH );
			p.add( this.tablespaces, BorderLayout.CENTER );


			this.addToWizardPage( p );
		}

		@Override
		public void validatePage()
		{
			if( tablespaces.getSelectedItem()!= null )
			{
				mainDatabase.setDataTablespace( tablespaces.getSelectedItem().toString(), null, null, null );
				AppDatabaseWizard.this.setCurrentPage( wpOracleNoDatafiles2Page );
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035822L ) );
				AppDatabaseWizard.this.fail()	;
			}
		}

		@Override
		public void activate()
		{
			this.label1.setText( AppDatabaseWizard.this.getWizardText( 281480244035830L ) );
			tablespaces.removeAll();
			tablespaces.setItems( mainDatabase.getNormalTablespaces() );
			tablespaces.setSelectedIndex( indexnr );
			this.tablespaces.requestFocus();
		}
	}

	/**
	 * Defines a new temporary tablespace and its datafile for the repository user; last page
	 * before the size page.
	 */
	private final class OracleDatafiles6Page
	extends AppWizardPage
	{

		protected	AppEditField	tablespace			= new AppEditField();
		protected	AppEditField	datafile			= new AppEditField();
		protected	AppEditField	size				= new AppEditField();
		protected	AppEditField	extend				= new AppEditField();

		final		AppTextArea		label1				= new AppTextArea( 2 );

		OracleDatafiles6Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281484274369281L ) );
			label1.setText( AppDatabaseWizard.this.getWizardText( 281484274369277L ) );
			this.tablespace.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035833L ) );
			this.datafile.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035834L ) );
			this.size.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035779L ) );
			this.extend.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035832L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );


			AppInputPanel p = new AppInputPanel( new Component[] { this.tablespace, this.datafile, this.size, this.extend } );

			AppPanel dp = new AppPanel( new BorderLayout() );
			dp.add( this.label1, BorderLayout.NORTH );
			dp.add( p, BorderLayout.CENTER );

			this.addToWizardPage( dp );
		}

		@Override
		public void validatePage()
		{
			// Size is not in this check, so an empty size field passes through to the model as an
			// empty string.
			if( tablespace.isEmpty() || datafile.isEmpty() || extend.isEmpty() )
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035905L ) );
				AppDatabaseWizard.this.fail();
				return;
			}

			// A new tablespace is accepted only if its name is not already present in the
			// database.
			if( mainDatabase.checkTablespaceExistance( tablespace.getFieldText() ) == false )
			{
				mainDatabase.setRepoTempTablespace( tablespace.getFieldText(), datafile.getFieldText(), size.getFieldText(), extend.getFieldText() );
				AppDatabaseWizard.this.setCurrentPage( wpAskDatabaseSizePage );
			}
			else
			{
				// The name is already in the database; the user must rename the tablespace or take
				// the path without new datafiles.
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480269070490L ) );
				AppDatabaseWizard.this.fail();
				return;
			}
		}

		@Override
		public void activate()
		{

			// Defaults fill only empty fields, so values the user typed survive going back and
			// returning. For repository user "ifc" this gives "ifc_Temp" and "ifc_temp.dbf".
			if( tablespace.isEmpty() )
			{
				tablespace.setFieldText( mainDatabase.getRepoUsername().concat( "_Temp" ) );
			}
			if( datafile.isEmpty() )
			{
				datafile.setFieldText( mainDatabase.getRepoUsername().concat( "_temp.dbf" ) );
			}
			if( size.isEmpty() )
			{
				// Initial size and growth step use the same unit-suffixed text form the user would
				// type, here 10M with 5M extents.
				size.setFieldText( "10M" );
			}
			if( extend.isEmpty() )
			{
				extend.setFieldText( "5M" );
			}


			this.tablespace.requestFocus();
		}
	}

	/**
	 * Defines a new temporary tablespace and datafile for the data user. Defaults are built from
	 * the data username, not the repository one.
	 */
	private final class OracleDatafiles5Page
	extends AppWizardPage
	{

		protected	AppEditField	tablespace			= new AppEditField();
		protected	AppEditField	datafile			= new AppEditField();
		protected	AppEditField	size				= new AppEditField();
		protected	AppEditField	extend				= new AppEditField();

		final		AppTextArea		label1				= new AppTextArea( 2 );

		OracleDatafiles5Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281484274369279L ) );
			label1.setText( AppDatabaseWizard.this.getWizardText( 281484274369273L ) );
			this.tablespace.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035833L ) );
			this.datafile.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035834L ) );
			this.size.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035779L ) );
			this.extend.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035832L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );


			AppInputPanel p = new AppInputPanel( new Component[] { this.tablespace, this.datafile, this.size, this.extend } );

			AppPanel dp = new AppPanel( new BorderLayout() );
			dp.add( this.label1, BorderLayout.NORTH );
			dp.add( p, BorderLayout.CENTER );

			this.addToWizardPage( dp );
		}

		@Override
		public void validatePage()
		{
			if( tablespace.isEmpty() || datafile.isEmpty() || extend.isEmpty() )
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035905L ) );
				AppDatabaseWizard.this.fail();
				return;
			}

			if( mainDatabase.checkTablespaceExistance( tablespace.getFieldText() ) == false )
			{
				mainDatabase.setDataTempTablespace( tablespace.getFieldText(), datafile.getFieldText(), size.getFieldText(), extend.getFieldText() );

				// Same branching as OracleNoDatafiles5Page: a shared user needs no separate
				// repository temp tablespace.
				if( mainDatabase.getUseDataUserForRepoUser() == true )
				{
					AppDatabaseWizard.this.setCurrentPage( wpAskDatabaseSizePage );
				}
				else
				{
					AppDatabaseWizard.this.setCurrentPage( wpOracleDatafiles6Page );
				}
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480269070490L ) );
				AppDatabaseWizard.this.fail();
				return;
			}
		}

		@Override
		public void activate()
		{

			if( tablespace.isEmpty() )
			{
				tablespace.setFieldText( mainDatabase.getDataUsername().concat( "_Temp" ) );
			}
			if( datafile.isEmpty() )
			{
				datafile.setFieldText( mainDatabase.getDataUsername().concat( "_temp.dbf" ) );
			}
			if( size.isEmpty() )
			{
				size.setFieldText( "10M" );
			}
			if( extend.isEmpty() )
			{
				extend.setFieldText( "5M" );
			}


			this.tablespace.requestFocus();
		}
	}

	/**
	 * Defines a new tablespace and datafile for repository indexes, then moves on to the data temp
	 * page.
	 */
	private final class OracleDatafiles4Page
	extends AppWizardPage
	{

		protected	AppEditField	tablespace			= new AppEditField();
		protected	AppEditField	datafile			= new AppEditField();
		protected	AppEditField	size				= new AppEditField();
		protected	AppEditField	extend				= new AppEditField();

		final		AppTextArea		label1				= new AppTextArea( 2 );

		OracleDatafiles4Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281480244035863L ) );
			this.tablespace.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035833L ) );
			this.datafile.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035834L ) );
			this.size.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035779L ) );
			this.extend.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035832L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );


			AppInputPanel p = new AppInputPanel( new Component[] { this.tablespace, this.datafile, this.size, this.extend } );

			AppPanel dp = new AppPanel( new BorderLayout() );
			dp.add( this.label1, BorderLayout.NORTH );
			dp.add( p, BorderLayout.CENTER );

			this.addToWizardPage( dp );
		}

		@Override
		public void validatePage()
		{
			if( tablespace.isEmpty() || datafile.isEmpty() || extend.isEmpty() )
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035905L ) );
				AppDatabaseWizard.this.fail();
				return;
			}

			if( mainDatabase.checkTablespaceExistance( tablespace.getFieldText() ) == false )
			{
				mainDatabase.setRepoIndexTablespace( tablespace.getFieldText(), datafile.getFieldText(), size.getFieldText(), extend.getFieldText() );
				AppDatabaseWizard.this.setCurrentPage( wpOracleDatafiles5Page );
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480269070490L ) );
				AppDatabaseWizard.this.fail();
				return;
			}
		}

		@Override
		public void activate()
		{

			if( tablespace.isEmpty() )
			{
				// For repository user "ifc" the defaults are "ifc_RepoIndex" and
				// "ifc_repoindex.dbf", starting at 30M and growing by 5M.
				tablespace.setFieldText( mainDatabase.getRepoUsername().concat( "_RepoIndex" ) );
			}
			if( datafile.isEmpty() )
			{
				datafile.setFieldText( mainDatabase.getRepoUsername().concat( "_repoindex.dbf" ) );
			}
			if( size.isEmpty() )
			{
				size.setFieldText( "30M" );
			}
			if( extend.isEmpty() )
			{
				extend.setFieldText( "5M" );
			}

			// The label is set on every activation here, while the temp pages set theirs once in
			// the constructor.
			label1.setText( AppDatabaseWizard.this.getWizardText( 281480244035838L ) );
			this.tablespace.requestFocus();
		}
	}

	/**
	 * Defines a new tablespace and datafile for repository data; first repository page of the path
	 * with new datafiles.
	 */
	private final class OracleDatafiles3Page
	extends AppWizardPage
	{

		protected	AppEditField	tablespace			= new AppEditField();
		protected	AppEditField	datafile			= new AppEditField();
		protected	AppEditField	size				= new AppEditField();
		protected	AppEditField	extend				= new AppEditField();

		final		AppTextArea		label1				= new AppTextArea( 2 );

		OracleDatafiles3Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281480244035865L ) );
			this.tablespace.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035833L ) );
			this.datafile.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035834L ) );
			this.size.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035779L ) );
			this.extend.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035832L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );


			AppInputPanel p = new AppInputPanel( new Component[] { this.tablespace, this.datafile, this.size, this.extend } );

			AppPanel dp = new AppPanel( new BorderLayout() );
			dp.add( this.label1, BorderLayout.NORTH );
			dp.add( p, BorderLayout.CENTER );

			this.addToWizardPage( dp );
		}

		@Override
		public void validatePage()
		{
			if( tablespace.isEmpty() || datafile.isEmpty() || extend.isEmpty() )
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035905L ) );
				AppDatabaseWizard.this.fail();
				return;
			}

			if( mainDatabase.checkTablespaceExistance( tablespace.getFieldText() ) == false )
			{
				mainDatabase.setRepoTablespace( tablespace.getFieldText(), datafile.getFieldText(), size.getFieldText(), extend.getFieldText() );
				AppDatabaseWizard.this.setCurrentPage( wpOracleDatafiles4Page );
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480269070490L ) );
				AppDatabaseWizard.this.fail();
				return;
			}
		}

		@Override
		public void activate()
		{

			if( tablespace.isEmpty() )
			{
				// For repository user "ifc" the defaults are "ifc_Repo" and "ifc_repo.dbf", the
				// largest default at 50M with 10M extents.
				tablespace.setFieldText( mainDatabase.getRepoUsername().concat( "_Repo" ) );
			}
			if( datafile.isEmpty() )
			{
				datafile.setFieldText( mainDatabase.getRepoUsername().concat( "_repo.dbf" ) );
			}
			if( size.isEmpty() )
			{
				size.setFieldText( "50M" );
			}
			if( extend.isEmpty() )
			{
				extend.setFieldText( "10M" );
			}

			label1.setText( AppDatabaseWizard.this.getWizardText( 281480244035864L ) );
			this.tablespace.requestFocus();
		}
	}

}
